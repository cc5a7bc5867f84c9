/*
 * Carries the confirmation data of a completed payment: the amount as text, the user id, a numeric
 * security code and the ente code. The no-argument constructor leaves the strings null and
 * codigoSeguridad at 0. The four-argument constructor sets all four fields at once.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PagoRealizadoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	
	private String importe;
	private String usuarioId;
	/**
	 * Because this is a primitive int, an unset code reads as 0 and cannot be told apart from a
	 * real code of 0.
	 */
	private int codigoSeguridad;
	private String codigoEnte;
	
	public PagoRealizadoDTO() {}

	public PagoRealizadoDTO(String importe, String usuarioId, int codigoSeguridad, String codigoEnte) {
		this.importe = importe;
		this.usuarioId = usuarioId;
		this.codigoSeguridad = codigoSeguridad;
		this.codigoEnte = codigoEnte;
	}

	public String getCodigoEnte() {
		return codigoEnte;
	}

	public void setCodigoEnte(String codigoEnte) {
		this.codigoEnte = codigoEnte;
	}

	public int getCodigoSeguridad() {
		return codigoSeguridad;
	}

	public void setCodigoSeguridad(int codigoSeguridad) {
		this.codigoSeguridad = codigoSeguridad;
	}

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	public String getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(String usuarioId) {
		this.usuarioId = usuarioId;
	}
	
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
