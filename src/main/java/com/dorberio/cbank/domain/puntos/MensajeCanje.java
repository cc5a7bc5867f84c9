package com.dorberio.cbank.domain.puntos;

import com.dorberio.cbank.domain.dto.sistemapuntos.MensajeCanjeDTO;

import coop.bancocredicoop.common.data.Persistible;

/**
 * Persistible entity for a redemption message, with a business key separate from the surrogate id
 * and a flag telling whether an address is required.
 */
public class MensajeCanje implements Persistible {

    private Long id;
    private Long businessPK;
    private Boolean requiereDomicilio;
    private String message;

    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return Returns the message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message to set.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return Returns the requiereDomicilio.
     */
    public Boolean getRequiereDomicilio() {
        return requiereDomicilio;
    }

    /**
     * @param requiereDomicilio The requiereDomicilio to set.
     */
    public void setRequiereDomicilio(Boolean requiereDomicilio) {
        this.requiereDomicilio = requiereDomicilio;
    }

    /**
     * @return Returns the businessPK.
     */
    public Long getBusinessPK() {
        return businessPK;
    }

    /**
     * @param businessPK The businessPK to set.
     */
    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }

    /**
     * Builds a new DTO on each call with the same four values, nulls included. The DTO setter is
     * named setDomicilio, not setRequiereDomicilio, so renames must keep that mapping.
     */
    public MensajeCanjeDTO toDTO() {
        MensajeCanjeDTO dtoMC = new MensajeCanjeDTO();
        dtoMC.setId(id);
        dtoMC.setBusinessPK(businessPK);
        dtoMC.setDomicilio(requiereDomicilio);
        dtoMC.setMessage(message);
        return dtoMC;
    }
}
