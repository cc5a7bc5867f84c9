/*
 * Operacion whose sole override picks ProveedoresBcoControllerStrategy, the same strategy as
 * PagoFondoDesempleoCtasBcoOperacion.
 */
package com.dorberio.cbank.domain.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.strategy.ControllerStrategy;
import com.dorberio.cbank.controller.operaciones.service.strategy.ProveedoresBcoControllerStrategy;
import com.dorberio.cbank.domain.operaciones.Operacion;

public class TransferenciaPagoProveedoresOperacion extends Operacion {

	@Override
	public ControllerStrategy getControllerStrategy() {
		// Builds a new instance on every call rather than reusing one.
		return new ProveedoresBcoControllerStrategy();
	}

}
