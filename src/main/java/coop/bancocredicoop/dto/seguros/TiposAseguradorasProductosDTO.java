/*
 * Holds one product entry of a TiposAseguradorasDTO: id, business key, description, and two flags
 * for whether a certificate and a policy are required.
 */
package coop.bancocredicoop.dto.seguros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TiposAseguradorasProductosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long businessPK;
	private String descripcion;
	private Long id;
	/**
	 * Both flags are boxed Booleans, so they start as null when unset. Unboxing either into a
	 * boolean in that state throws NullPointerException.
	 */
	private Boolean requiereCertificado;
	private Boolean requierePoliza;

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getRequiereCertificado() {
		return requiereCertificado;
	}

	public void setRequiereCertificado(Boolean requiereCertificado) {
		this.requiereCertificado = requiereCertificado;
	}

	public Boolean getRequierePoliza() {
		return requierePoliza;
	}

	public void setRequierePoliza(Boolean requierePoliza) {
		this.requierePoliza = requierePoliza;
	}
}
