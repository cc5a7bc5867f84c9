/*
 * Operacion whose sole override picks ProveedoresBcoControllerStrategy as its controller strategy.
 */
package com.dorberio.cbank.domain.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.strategy.ControllerStrategy;
import com.dorberio.cbank.controller.operaciones.service.strategy.ProveedoresBcoControllerStrategy;
import com.dorberio.cbank.domain.operaciones.Operacion;

public class PagoFondoDesempleoCtasBcoOperacion extends Operacion {

	@Override
	public ControllerStrategy getControllerStrategy() {
		// Builds a new instance on every call, so no instance is shared between calls.
		return new ProveedoresBcoControllerStrategy();
	}
}
