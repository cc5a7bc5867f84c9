/*
 * Answers a payment query with a primitive puedePagar flag, boxed Double values for
 * montoDisponible, importeCuota, tna, tea and cft, and a tipoTasa string. No field is computed
 * from another, and each is stored as given.
 */
package coop.bancocredicoop.dto.prestamos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PosibilidadDePagoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so it defaults to false; a fresh instance says no payment is possible until it is
	 * set.
	 */
	private boolean puedePagar;
	/**
	 * Double values carry binary floating-point rounding; for example 0.1 + 0.2 gives
	 * 0.30000000000000004, so exact sums need care.
	 */
	private Double montoDisponible;
	private Double importeCuota;
	private Double tna;
	private Double tea;
	private Double cft;
	private String tipoTasa;

	public boolean isPuedePagar() {
		return puedePagar;
	}

	public void setPuedePagar(boolean puedePagar) {
		this.puedePagar = puedePagar;
	}

	public Double getMontoDisponible() {
		return montoDisponible;
	}

	public void setMontoDisponible(Double montoDisponible) {
		this.montoDisponible = montoDisponible;
	}

	public Double getImporteCuota() {
		return importeCuota;
	}

	public void setImporteCuota(Double importeCuota) {
		this.importeCuota = importeCuota;
	}

	public Double getTna() {
		return tna;
	}

	public void setTna(Double tna) {
		this.tna = tna;
	}

	public Double getTea() {
		return tea;
	}

	public void setTea(Double tea) {
		this.tea = tea;
	}

	public Double getCft() {
		return cft;
	}

	public void setCft(Double cft) {
		this.cft = cft;
	}

	public String getTipoTasa() {
		return tipoTasa;
	}

	public void setTipoTasa(String tipoTasa) {
		this.tipoTasa = tipoTasa;
	}
}
