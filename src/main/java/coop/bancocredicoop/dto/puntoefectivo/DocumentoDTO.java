/*
 * Holds a document's type, number and description as three separate strings. The type here is a
 * plain String, not the TipoDocumentoDTO object that OperadorDatosPersonalesDTO uses. Nothing
 * checks that the number suits the type or that the description matches it.
 */
package coop.bancocredicoop.dto.puntoefectivo;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String tipoDocumento;
	private String numeroDocumento;
	private String descripcionDocumento;

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getDescripcionDocumento() {
		return descripcionDocumento;
	}

	public void setDescripcionDocumento(String descripcionDocumento) {
		this.descripcionDocumento = descripcionDocumento;
	}
}
