/*
 * Describes one mobile phone entry: area code, number, company description and code, a
 * certification flag, a ClaveBup key and a person id, plus subscriber, operator and alert-profile
 * data set only through setters. It can be built empty, from individual values, or from a
 * SegundoFactorCelularDTO, which it reads field by field, converting that object's key string
 * through BupUtils. getAreaNumero and getAreaNumeroGuionado join area and number and are the only
 * methods that compute anything.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.banca.localtxds.impl.BupUtils;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.banco.ClaveBup;

import org.apache.commons.lang.StringUtils;

public class DetalleCelularOperadorDTO implements DataTransferObject{
    
    private static final long serialVersionUID = 1L;
    
    private Long id;
    private String area;
    private String numero;
    private String compania;
    private String companiaId;
    private Boolean certificado;
    /**
     * Neither value constructor sets this field, nor tipoEstadoBusinessPK, nroAdherente,
     * razonSocial, operador or userAlertProfileId; they stay null until their setters are called.
     */
    private String operadorInvolucrado;
    private ClaveBup claveBup;
    private Long tipoEstadoBusinessPK;
    private Long personaId;
    private String nroAdherente;
    private String razonSocial;
    private Long operador;
    private Long userAlertProfileId;
    
    
    /**
     * Leaves every field null; getAreaNumero and getAreaNumeroGuionado then both return an empty
     * string.
     */
    public DetalleCelularOperadorDTO() {
        super();
    }
    
    /**
     * Assigns each argument as given, nulls included; the parameter order differs from the field
     * order, with companiaId after compania and certificado last.
     */
    public DetalleCelularOperadorDTO(Long id, String area, String numero, String compania, String companiaId, ClaveBup claveBup, Long personaId, Boolean certificado) {
        super();
        this.id = id;
        this.area = area;
        this.numero = numero;
        this.compania = compania;
        this.certificado = certificado;
        this.companiaId = companiaId;
        this.claveBup = claveBup;
        this.personaId = personaId;
    }

     /**
      * Reads every value from the given object, which must not be null; getCelularEmpresa is
      * called twice, once for the description stored in compania and once for the getCodigoT24
      * value stored in companiaId, so a null company throws NullPointerException.
      */
     public DetalleCelularOperadorDTO(SegundoFactorCelularDTO segundoFactorCelularDTO) {
         super();
         this.id = segundoFactorCelularDTO.getId();
         this.area = segundoFactorCelularDTO.getCelularCodArea();
         this.numero = segundoFactorCelularDTO.getCelularNumero();
         this.compania = segundoFactorCelularDTO.getCelularEmpresa().getDescripcion();
         this.certificado = segundoFactorCelularDTO.getCertificado();
         this.companiaId = segundoFactorCelularDTO.getCelularEmpresa().getCodigoT24();
         // The source object holds the key as a String; BupUtils.stringToClaveBup turns it into
         // the ClaveBup type this class stores.
         this.claveBup = BupUtils.stringToClaveBup(segundoFactorCelularDTO.getClaveBup());
         this.personaId = segundoFactorCelularDTO.getPersonaId();     
     }
    
    /**
     * 
     * @return Returns the area.
     */
    public String getArea() {
        return area;
    }
    /**
     * 
     * @param area The area to set.
     */
    public void setArea(String area) {
        this.area = area;
    }
    /**
     * 
     * @return Returns the numero.
     */
    public String getNumero() {
        return numero;
    }
    /**
     * 
     * @param numero The numero to set.
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }
    /**
     * 
     * @return Returns the compania.
     */
    public String getCompania() {
        return compania;
    }
    /**
     * 
     * @param compania The compania to set.
     */
    public void setCompania(String compania) {
        this.compania = compania;
    }
    /**
     * 
     * @return Returns the certificado.
     */
    public Boolean getCertificado() {
        return certificado;
    }
    /**
     * 
     * @param certificado The certificado to set.
     */
    public void setCertificado(Boolean certificado) {
        this.certificado = certificado;
    }
    
    /**
     * Blank means null, empty or whitespace only, as StringUtils.isBlank tests. A blank numero
     * yields an empty string even when area is set; a blank area yields the trimmed number alone;
     * otherwise both are trimmed and joined by one space, so area " 11" and numero "4555 1234 "
     * give "11 4555 1234".
     */
    public String getAreaNumero() {
        String retorno = "";
        if (StringUtils.isBlank(this.numero)) {
            retorno = "";
        } else if (StringUtils.isBlank(this.area)) { 
            retorno = this.numero.trim();
        } else {
            retorno = area.trim() + " " + this.numero.trim();
        }
        return retorno;
    }
    
    /**
     * Same rules as getAreaNumero but with " - " as separator, so area "11" and numero "45551234"
     * give "11 - 45551234".
     */
    public String getAreaNumeroGuionado() {
        String retorno = "";
        if (StringUtils.isBlank(this.numero)) {
            retorno = "";
        } else if (StringUtils.isBlank(this.area)) { 
            retorno = this.numero.trim();
        } else {
            retorno = area.trim() + " - " + this.numero.trim();
        }
        return retorno;
    }

   /**
    * 
    * @return Returns the operadorInvolucrado.
    */
    public String getOperadorInvolucrado() {
        return operadorInvolucrado;
    }
    /**
     * 
     * @param operadorInvolucrado The operadorInvolucrado to set.
     */
    public void setOperadorInvolucrado(String operadorInvolucrado) {
        this.operadorInvolucrado = operadorInvolucrado;
    }

    /**
     * 
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }
    
    /**
     * 
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }
    
    /**
     * 
     * @return Returns the companiaId.
     */
    public String getCompaniaId() {
        return companiaId;
    }
    
    /**
     * 
     * @param companiaId The companiaId to set.
     */
    public void setCompaniaId(String companiaId) {
        this.companiaId = companiaId;
    }

    
    /**
     * 
     * @return Returns the claveBup.
     */
    public ClaveBup getClaveBup() {
        return claveBup;
    }

    
    /**
     * 
     * @param claveBup The claveBup to set.
     */
    public void setClaveBup(ClaveBup claveBup) {
        this.claveBup = claveBup;
    }

    
    /**
     * 
     * @return Returns the tipoEstadoBusinessPK.
     */
    public Long getTipoEstadoBusinessPK() {
        return tipoEstadoBusinessPK;
    }

    
    /**
     * 
     * @param tipoEstadoBusinessPK The tipoEstadoBusinessPK to set.
     */
    public void setTipoEstadoBusinessPK(Long tipoEstadoBusinessPK) {
        this.tipoEstadoBusinessPK = tipoEstadoBusinessPK;
    }

    
    /**
     * 
     * @return Returns the personaId.
     */
    public Long getPersonaId() {
        return personaId;
    }

    
    /**
     * 
     * @param personaId The personaId to set.
     */
    public void setPersonaId(Long personaId) {
        this.personaId = personaId;
    }    
    

    public String getNroAdherente() {
        return nroAdherente;
    }

    public void setNroAdherente(String nroAdherente) {
        this.nroAdherente = nroAdherente;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public Long getOperador() {
        return operador;
    }

    public void setOperador(Long operador) {
        this.operador = operador;
    }

    public Long getUserAlertProfileId() {
        return userAlertProfileId;
    }

    public void setUserAlertProfileId(Long userAlertProfileId) {
        this.userAlertProfileId = userAlertProfileId;
    }
}
