/*
 * Persistible, serializable codigo and descripcion pair that also holds a whole MarcaAutomotor in
 * marca. Reading a model therefore gives the MarcaAutomotor's code and description without a
 * separate lookup. The marca field stays null until it is set.
 */
package coop.credicoop.banca.domain.seguros;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class ModeloAutomotor implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descripcion;
	private MarcaAutomotor marca;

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

	public MarcaAutomotor getMarca() {
		return marca;
	}

	public void setMarca(MarcaAutomotor marca) {
		this.marca = marca;
	}
}
