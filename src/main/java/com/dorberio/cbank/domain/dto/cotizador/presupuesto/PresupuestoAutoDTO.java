package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

import java.util.List;

/**
 * Car insurance quote ("cotizaau" answer): the request as received ("ingresoau") and the offered coverages.
 */
public class PresupuestoAutoDTO extends CotizadorResponseDTO {

	private static final long serialVersionUID = 1L;
	/**
	 * The setter stores the given request itself, so later changes by the caller show here.
	 */
	private SolicitudCotizacionAutoDTO ingresoau;
	/**
	 * Raw List, so readers must know the element type. Stays null until set.
	 */
	private List coberturas;

	public SolicitudCotizacionAutoDTO getIngresoau() {
		return ingresoau;
	}

	public void setIngresoau(SolicitudCotizacionAutoDTO ingresoau) {
		this.ingresoau = ingresoau;
	}

	public List getCoberturas() {
		return coberturas;
	}

	public void setCoberturas(List coberturas) {
		this.coberturas = coberturas;
	}
}
