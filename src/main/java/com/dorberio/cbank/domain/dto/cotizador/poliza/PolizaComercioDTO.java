/*
 * Extends CotizadorResponseDTO with one payload, ingresoic, a SolicitudPolizaComercioDTO that
 * stays null until set; unlike the auto and familiar variants, its accessors are not final.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

public class PolizaComercioDTO extends CotizadorResponseDTO{

	private SolicitudPolizaComercioDTO ingresoic;

	public SolicitudPolizaComercioDTO getIngresoic() {
		return ingresoic;
	}

	public void setIngresoic(SolicitudPolizaComercioDTO ingresoic) {
		this.ingresoic = ingresoic;
	}
	
}
