/*
 * Serializable code and description for a model, plus the MarcaDTO it belongs to.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ModeloDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Holds the very reference passed to setMarca, so changes to that MarcaDTO show here too; it
	 * is null until set.
	 */
	private MarcaDTO marca;

	public MarcaDTO getMarca() {
		return marca;
	}

	public void setMarca(MarcaDTO marca) {
		this.marca = marca;
	}
}
