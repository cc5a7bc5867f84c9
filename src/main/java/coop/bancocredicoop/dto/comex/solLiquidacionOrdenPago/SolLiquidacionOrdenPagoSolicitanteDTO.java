/*
 * Describes the requester of a payment order liquidation: name, document type code and its
 * description, document number, telephone and email.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SolLiquidacionOrdenPagoSolicitanteDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String denominacion;
	private String tipoDocumento;
	/**
	 * Kept beside tipoDocumento so the text travels with the code; nothing here keeps the two
	 * consistent.
	 */
	private String descripcionTipoDocumento;
	/**
	 * A String, so formatting such as leading zeros or separators is kept as given.
	 */
	private String numeroDocumento;
	private String telefono;
	/**
	 * Stored as given; nothing here checks the address format.
	 */
	private String email;

	public String getDenominacion() {
		return denominacion;
	}

	public void setDenominacion(String denominacion) {
		this.denominacion = denominacion;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getDescripcionTipoDocumento() {
		return descripcionTipoDocumento;
	}

	public void setDescripcionTipoDocumento(String descripcionTipoDocumento) {
		this.descripcionTipoDocumento = descripcionTipoDocumento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
