/*
 * Holds a product code together with two descriptions of it, one labeled Urbano and one labeled
 * BPI. It is a plain serializable, persistible bean with getters and setters and no behavior of
 * its own.
 */
package coop.bancocredicoop.domain.urbano;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class DescripcionProducto implements Serializable, Persistible {
	private static final long serialVersionUID = 1L;

	/**
	 * No equals or hashCode is defined, so instances compare by identity even when their codes
	 * match.
	 */
	private String codigo;

	private String descripcionUrbano;

	private String descripcionBPI;

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescripcionUrbano() {
		return this.descripcionUrbano;
	}

	public void setDescripcionUrbano(String descripcionUrbano) {
		this.descripcionUrbano = descripcionUrbano;
	}

	public String getDescripcionBPI() {
		return this.descripcionBPI;
	}

	public void setDescripcionBPI(String descripcionBPI) {
		this.descripcionBPI = descripcionBPI;
	}
}
