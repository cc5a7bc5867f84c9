package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * The request of the car data service ("datosau"): the brand and model, as the insurer's catalogue keys them, whose
 * years are asked.
 */
public class SolicitudDatosAutoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored exactly as given, with no trimming or case folding, so values must match the
	 * catalogue keys.
	 */
	private String marca;
	private String modelo;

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
}
