/*
 * Same shape as SolicitudCotizacionFamiliarDTO, with vigencia, coberturas and bonificaciones, but
 * a ComercioDTO takes the place of the cotizacion; PresupuestoComercioDTO returns it as ingresoic.
 * Setters store what they get without copying or checking.
 */
package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

/**
 * Shop insurance quote request ("cotizaic"): validity, the shop, the chosen coverages and bonuses.
 */
public class SolicitudCotizacionComercioDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	private VigenciaDTO vigencia;
	private ComercioDTO comercio;
	/**
	 * Both lists are raw and start null, so readers must null-check them before iterating.
	 */
	private List coberturas;
	private List bonificaciones;

	public VigenciaDTO getVigencia() {
		return vigencia;
	}

	public void setVigencia(VigenciaDTO vigencia) {
		this.vigencia = vigencia;
	}

	public ComercioDTO getComercio() {
		return comercio;
	}

	public void setComercio(ComercioDTO comercio) {
		this.comercio = comercio;
	}

	public List getCoberturas() {
		return coberturas;
	}

	public void setCoberturas(List coberturas) {
		this.coberturas = coberturas;
	}

	public List getBonificaciones() {
		return bonificaciones;
	}

	public void setBonificaciones(List bonificaciones) {
		this.bonificaciones = bonificaciones;
	}
}
