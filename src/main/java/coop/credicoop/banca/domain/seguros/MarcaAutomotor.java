/*
 * Persistible, serializable pair of a codigo and a descripcion with plain accessors.
 * ModeloAutomotor holds a whole instance of it in its marca field.
 */
package coop.credicoop.banca.domain.seguros;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class MarcaAutomotor implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descripcion;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
