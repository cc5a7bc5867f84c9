/*
 * Carries a locality's postal code, estafeta, description and short description as plain strings,
 * with no validation or conversion; every accessor is final, so a subclass cannot change how these
 * values are read or written.
 */
package coop.bancocredicoop.domain.location;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class LocalidadSegurcoopDTO implements DataTransferObject{
	/**
	 * Held as text, so a code with leading zeros or letters passes through unchanged.
	 */
	private String codigoPostal;
	private String estafeta;
	private String descripcion;
	private String descripcionCorta;
	
	
	
	public final String getCodigoPostal() {
		return codigoPostal;
	}
	public final void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}
	public final String getDescripcion() {
		return descripcion;
	}
	public final void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public final String getDescripcionCorta() {
		return descripcionCorta;
	}
	public final void setDescripcionCorta(String descripcionCorta) {
		this.descripcionCorta = descripcionCorta;
	}
	public final String getEstafeta() {
		return estafeta;
	}
	public final void setEstafeta(String estafeta) {
		this.estafeta = estafeta;
	}
	
	
	
	
}
