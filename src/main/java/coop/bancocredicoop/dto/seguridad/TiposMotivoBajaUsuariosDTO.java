/*
 * Wraps one descripcion string that is null until set; no code or id goes with it, so the text is
 * the only data it holds.
 */
package coop.bancocredicoop.dto.seguridad;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TiposMotivoBajaUsuariosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
