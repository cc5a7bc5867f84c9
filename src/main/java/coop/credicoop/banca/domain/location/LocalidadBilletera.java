/*
 * Persistible, serializable record of three Strings with plain accessors: its own codigo, a
 * codigoProvincia and a descripcion. It refers to the other record only through the
 * codigoProvincia string, never through an object reference.
 */
package coop.credicoop.banca.domain.location;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class LocalidadBilletera implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String codigoProvincia;
	private String descripcion;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoProvincia() {
		return codigoProvincia;
	}

	public void setCodigoProvincia(String codigoProvincia) {
		this.codigoProvincia = codigoProvincia;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
