/*
 * Serializable bean of a nombre, an importe and an alicuota, the two numbers held as primitive
 * doubles.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ImpuestoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Primitive double, like alicuota, so it reads 0.0 until set, and an unset value looks the
	 * same as a zero.
	 */
	private double importe;

	public double getImporte() {
		return importe;
	}

	public void setImporte(double importe) {
		this.importe = importe;
	}

	private double alicuota;

	public double getAlicuota() {
		return alicuota;
	}

	public void setAlicuota(double alicuota) {
		this.alicuota = alicuota;
	}
}
