/*
 * Holds the two filter values for a debin query, a cuit and an estado. Nothing here requires
 * either one to be set.
 */
package coop.bancocredicoop.dto.coelsa.debin;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class FiltroConsultaDebinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String cuit;

	private String estado;

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
