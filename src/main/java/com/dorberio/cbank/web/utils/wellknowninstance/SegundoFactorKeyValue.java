package com.dorberio.cbank.web.utils.wellknowninstance;

import com.dorberio.cbank.common.Constants;

import java.io.Serializable;

/**
 * Clase para guardar los pares SEGUNDO FACTOR ID - VALOR.
 *
 */
public class SegundoFactorKeyValue implements Serializable {

    /**
     * Pairs a second-factor type with its Long key. Both fields start as null, so an instance made
     * with the no-argument constructor has neither value set.
     */
    private static final long serialVersionUID = 1L;

    private Constants.TIPO_SEGUNDO_FACTOR code = null;
    private Long description = null;

    /**
     * Constructor
     */
    public SegundoFactorKeyValue() {    
    }
    
    /**
     * Constructor
     * 
     * @param code segundoFactoId
     * @param description categoryBusinessPk
     */
    public SegundoFactorKeyValue(Constants.TIPO_SEGUNDO_FACTOR code, Long description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Get code
     * 
     * @return code segundoFactoId 
     */
    public Constants.TIPO_SEGUNDO_FACTOR getCode() {
        return this.code;
    }

     /**
     * Set code
     * 
     * @param code set de segundoFactoId
     */
    public void setCode(Constants.TIPO_SEGUNDO_FACTOR code) {
        this.code = code;
    }

    /**
     * Get description
     * 
     * @return categoryBusinessPk
     */
    public Long getDescription() {
        return this.description;
    }
    
     /**
     * Set description
     * 
     * @param description set de categoryBusinessPk 
     */
    public void setDescription(Long description) {
        this.description = description;
    }
    
}
