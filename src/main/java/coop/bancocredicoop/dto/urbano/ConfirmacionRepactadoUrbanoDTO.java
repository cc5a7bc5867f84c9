/*
 * Carries the result of a repactado confirmation: an error code with its description, an estimated
 * delivery date and the postal piece it refers to, all as Strings.
 */
package coop.bancocredicoop.dto.urbano;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConfirmacionRepactadoUrbanoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * codigoError and descripcionError come as a pair. The class has no separate success flag, so
	 * the outcome can only be told from the code's value.
	 */
	private String codigoError;
	private String descripcionError;
	private String fechaEstimativaEntrega;
	private String piezaPostal;

	public String getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}

	public String getDescripcionError() {
		return descripcionError;
	}

	public void setDescripcionError(String descripcionError) {
		this.descripcionError = descripcionError;
	}

	public String getFechaEstimativaEntrega() {
		return fechaEstimativaEntrega;
	}

	public void setFechaEstimativaEntrega(String fechaEstimativaEntrega) {
		this.fechaEstimativaEntrega = fechaEstimativaEntrega;
	}

	public String getPiezaPostal() {
		return piezaPostal;
	}

	public void setPiezaPostal(String piezaPostal) {
		this.piezaPostal = piezaPostal;
	}
}
