package coop.bancocredicoop.dto.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * An investment voucher of a custody account: the id its PDF is asked by, the operation type and the voucher.
 */
public class DocumentoTituloDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * An Integer, unlike the Long ids of the other DTOs. It is null until set, so check it before
	 * requesting the PDF.
	 */
	private Integer idDocumento;
	private String tipoOperacion;
	private String comprobante;

	public Integer getIdDocumento() {
		return idDocumento;
	}

	public void setIdDocumento(Integer idDocumento) {
		this.idDocumento = idDocumento;
	}

	public String getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public String getComprobante() {
		return comprobante;
	}

	public void setComprobante(String comprobante) {
		this.comprobante = comprobante;
	}
}
