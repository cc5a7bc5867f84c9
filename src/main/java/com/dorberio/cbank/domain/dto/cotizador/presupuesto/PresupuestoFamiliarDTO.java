package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

import java.util.List;

/**
 * Family insurance quote ("cotizacf" answer): the request as received ("ingresocf") and the offered plans.
 */
public class PresupuestoFamiliarDTO extends CotizadorResponseDTO {

	private static final long serialVersionUID = 1L;
	/**
	 * Declared as the base type, so it may hold a SolicitudCotizacionFamiliarAbiertaDTO.
	 */
	private SolicitudCotizacionFamiliarDTO ingresocf;
	/**
	 * Raw List, so the element type is unchecked. Stays null until set.
	 */
	private List planes;

	public SolicitudCotizacionFamiliarDTO getIngresocf() {
		return ingresocf;
	}

	public void setIngresocf(SolicitudCotizacionFamiliarDTO ingresocf) {
		this.ingresocf = ingresocf;
	}

	public List getPlanes() {
		return planes;
	}

	public void setPlanes(List planes) {
		this.planes = planes;
	}
}
