/*
 * Extends CotizadorResponseDTO with one payload, ingresocf, a SolicitudPolizaFamiliarDTO that is
 * null until set.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

public class PolizaFamiliarDTO extends CotizadorResponseDTO{

	/**
	 * Package-private, so classes in this package can read or replace it directly, bypassing the
	 * final accessors.
	 */
	SolicitudPolizaFamiliarDTO ingresocf;

	public final SolicitudPolizaFamiliarDTO getIngresocf() {
		return ingresocf;
	}

	public final void setIngresocf(SolicitudPolizaFamiliarDTO ingresocf) {
		this.ingresocf = ingresocf;
	}
	
	
	
}
