/*
 * Holds the description of a reason type for removing users; it implements Serializable and
 * Persistible and declares no identifier field of its own.
 */
package coop.bancocredicoop.banca.domain.seguridad;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class TiposMotivoBajaUsuarios implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
