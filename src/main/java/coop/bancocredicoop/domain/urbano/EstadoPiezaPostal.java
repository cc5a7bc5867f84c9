/*
 * Persistent pair of a status code and its description text, both Strings, read and written
 * directly with no lookup between them; setting one never updates the other.
 */
package coop.bancocredicoop.domain.urbano;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class EstadoPiezaPostal implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String codEstado;
	private String descripcionEstado;

	public String getCodEstado() {
		return codEstado;
	}

	public void setCodEstado(String codEstado) {
		this.codEstado = codEstado;
	}

	public String getDescripcionEstado() {
		return descripcionEstado;
	}

	public void setDescripcionEstado(String descripcionEstado) {
		this.descripcionEstado = descripcionEstado;
	}
}
