package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * The vehicle of a car quote ("vehiculo"): brand and model as the insurer's catalogue keys them, and its year.
 */
public class VehiculoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	private String marca;
	private String modelo;
	/**
	 * Boxed, so a missing year stays null instead of defaulting to zero.
	 */
	private Integer anio;

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public Integer getAnio() {
		return anio;
	}

	public void setAnio(Integer anio) {
		this.anio = anio;
	}
}
