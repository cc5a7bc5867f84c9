package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

/**
 * Family insurance quote request ("cotizacf"): validity, the home to insure (with the quote
 * type, "1" for a closed quote), the chosen coverages and bonuses.
 */
public class SolicitudCotizacionFamiliarDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Its tipo chooses closed ("1") or open. Null here leaves the type undecided.
	 */
	private FamiliarDTO cotizacion;

	public FamiliarDTO getCotizacion() {
		return cotizacion;
	}

	public void setCotizacion(FamiliarDTO cotizacion) {
		this.cotizacion = cotizacion;
	}

	private VigenciaDTO vigencia;

	public VigenciaDTO getVigencia() {
		return vigencia;
	}

	public void setVigencia(VigenciaDTO vigencia) {
		this.vigencia = vigencia;
	}

	/**
	 * Raw List, null until set. Coverages and bonuses are independent lists.
	 */
	private List coberturas;

	public List getCoberturas() {
		return coberturas;
	}

	public void setCoberturas(List coberturas) {
		this.coberturas = coberturas;
	}

	private List bonificaciones;

	public List getBonificaciones() {
		return bonificaciones;
	}

	public void setBonificaciones(List bonificaciones) {
		this.bonificaciones = bonificaciones;
	}
}
