/*
 * Converts a Province domain object into a province transfer object whose fields are inherited;
 * text fields are trimmed and copied only when non-blank, while the billetera code is copied
 * unchanged.
 */
package coop.bancocredicoop.domain.location;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.text.StringUtils;
import coop.credicoop.banca.domain.location.Province;

/**
 * DTO de Provincia
 */
public class ProvinceDTO extends coop.bancocredicoop.dto.ubicacion.ProvinceDTO 
                          implements DataTransferObject  {
	private static final long serialVersionUID = 1L;
	
	 /**
     * Constructor por defecto
     */
    public ProvinceDTO() {
        super();
    }
    
    /**
     * Crea el DTO a partir del objeto de dominio
     * @param provincia objeto de dominio
     */
    public ProvinceDTO(Province provincia) {
        // A blank key is skipped, which leaves the inherited field as the parent constructor set
        // it rather than an empty string.
        if (StringUtils.isNotBlank(provincia.getBusinessPK())) {
            setBusinessPK(provincia.getBusinessPK().trim());
        }
        if (StringUtils.isNotBlank(provincia.getDescription())) {
            setDescription(provincia.getDescription().trim());
        }
        if (StringUtils.isNotBlank(provincia.getSegurcoopCode())) {
            setSegurcoopCode(provincia.getSegurcoopCode().trim());
        }
        
        setBilleteraCode(provincia.getBilleteraCode());
    }
}
