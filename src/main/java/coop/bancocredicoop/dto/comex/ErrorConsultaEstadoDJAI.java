/*
 * Holds one error from a state query: an error code and its description, both as strings. Both
 * stay null until set, and neither is checked.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ErrorConsultaEstadoDJAI implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoError;
	private String descripcionError;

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
}
