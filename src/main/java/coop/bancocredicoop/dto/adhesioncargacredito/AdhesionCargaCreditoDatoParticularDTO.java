/*
 * Name and value String pair, used as the element type of the datosParticulares list in
 * AdhesionCargaCreditoRecargaDTO.
 */
package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdhesionCargaCreditoDatoParticularDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String nombre;
	private String valor;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Leaves both fields null; the two-argument constructor sets both at once.
	 */
	public AdhesionCargaCreditoDatoParticularDTO() {
	}

	public AdhesionCargaCreditoDatoParticularDTO(String nombre, String valor) {
		this.nombre = nombre;
		this.valor = valor;
	}
}
