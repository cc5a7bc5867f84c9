/*
 * Holds one insurer product: id, business key, description, a reference to its owning
 * TiposAseguradoras, and two flags for whether a policy and a certificate are required. toDTO
 * copies everything except the owner reference, so converting an insurer together with its
 * products never recurses back into the insurer.
 */
package com.dorberio.cbank.domain.seguros;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.seguros.TiposAseguradorasProductosDTO;

public class TiposAseguradorasProductos implements Persistible {
    private Long id;
    private Long businessPK;
	private String descripcion;
    /**
     * Reference to the owning insurer type; it is left out of the DTO.
     */
    private TiposAseguradoras aseguradora;
    /**
     * Boxed Boolean flags, so each one may be null and is passed to the DTO as is, null included.
     */
    private Boolean requierePoliza;
    private Boolean requiereCertificado;

    public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

    public Long getBusinessPK() {
        return businessPK;
    }

    public void setBusinessPK( Long businessPK ) {
        this.businessPK = businessPK;
    }

	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

    public TiposAseguradoras getAseguradora() {
        return aseguradora;
    }

    public void setAseguradora( TiposAseguradoras aseguradora ) {
        this.aseguradora = aseguradora;
    }

    public Boolean getRequierePoliza() {
        return requierePoliza;
    }

    public void setRequierePoliza( Boolean requierePoliza ) {
        this.requierePoliza = requierePoliza;
    }

    public Boolean getRequiereCertificado() {
        return requiereCertificado;
    }

    public void setRequiereCertificado( Boolean requiereCertificado ) {
        this.requiereCertificado = requiereCertificado;
    }

    /**
     * Builds a new DTO on each call. It shares no mutable state with this object, since each
     * copied value is an immutable wrapper or a String.
     */
    public TiposAseguradorasProductosDTO toDTO(){
        TiposAseguradorasProductosDTO productoDTO = new TiposAseguradorasProductosDTO();
        productoDTO.setId( id );
        productoDTO.setBusinessPK( businessPK );
        productoDTO.setDescripcion( descripcion );
        productoDTO.setRequierePoliza( requierePoliza );
        productoDTO.setRequiereCertificado( requiereCertificado );
        return productoDTO;
    }
}
