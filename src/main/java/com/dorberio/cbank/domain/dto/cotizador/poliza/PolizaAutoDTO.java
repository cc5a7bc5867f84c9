/*
 * Extends CotizadorResponseDTO with one payload, ingresoau, a SolicitudPolizaAutomotorDTO that is
 * null until set; its accessors are final, so subclasses cannot override them.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

public class PolizaAutoDTO extends CotizadorResponseDTO{

	private SolicitudPolizaAutomotorDTO ingresoau;
	
	public final SolicitudPolizaAutomotorDTO getIngresoau() {
		return ingresoau;
	}

	public final void setIngresoau(SolicitudPolizaAutomotorDTO ingresoau) {
		this.ingresoau = ingresoau;
	}
	
}
