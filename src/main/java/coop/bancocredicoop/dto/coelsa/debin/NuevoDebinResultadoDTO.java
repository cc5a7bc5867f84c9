/*
 * Holds the id and the estado of a debin after creation, both as strings.
 */
package coop.bancocredicoop.dto.coelsa.debin;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class NuevoDebinResultadoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; nothing here checks that it is non-empty.
	 */
	private String idDebin;

	private String estado;

	public String getIdDebin() {
		return idDebin;
	}

	public void setIdDebin(String idDebin) {
		this.idDebin = idDebin;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
