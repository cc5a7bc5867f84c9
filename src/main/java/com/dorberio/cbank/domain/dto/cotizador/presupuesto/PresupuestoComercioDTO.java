/*
 * Extends CotizadorResponseDTO and adds only the echoed request, so unlike the auto and family
 * answers it carries no coverage or plan list.
 */
package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

/**
 * Shop insurance quote ("cotizaic" answer): the request as received ("ingresoic").
 */
public class PresupuestoComercioDTO extends CotizadorResponseDTO {

	private static final long serialVersionUID = 1L;
	private SolicitudCotizacionComercioDTO ingresoic;

	public SolicitudCotizacionComercioDTO getIngresoic() {
		return ingresoic;
	}

	public void setIngresoic(SolicitudCotizacionComercioDTO ingresoic) {
		this.ingresoic = ingresoic;
	}
}
