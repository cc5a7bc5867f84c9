/*
 * Serializable coverage with a code, a description and a boxed Double amount, built empty or in
 * one step.
 */
package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CoberturaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	public CoberturaDTO() {
	}

	/**
	 * Arguments run code, description, amount; a null amount is stored as is, so callers unboxing
	 * getImporte to double get NullPointerException.
	 */
	public CoberturaDTO(String codigo, String descripcion, Double importe) {
		this.codigo = codigo;
		this.descripcion = descripcion;
		this.importe = importe;
	}

	private Double importe;

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
