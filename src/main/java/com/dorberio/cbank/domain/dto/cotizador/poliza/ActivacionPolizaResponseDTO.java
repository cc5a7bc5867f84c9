/*
 * Extends CotizadorResponseDTO with one more value, ingreso, an ActivacionPolizaDTO that is null
 * until set; its final accessors keep subclasses from overriding how it is read or written.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

public class ActivacionPolizaResponseDTO extends CotizadorResponseDTO{

	
	private static final long serialVersionUID = 2812041923942565187L;
	private ActivacionPolizaDTO ingreso;
	
	
	public final ActivacionPolizaDTO getIngreso() {
		return ingreso;
	}
	public final void setIngreso(ActivacionPolizaDTO ingreso) {
		this.ingreso = ingreso;
	}
	
	
	
}
