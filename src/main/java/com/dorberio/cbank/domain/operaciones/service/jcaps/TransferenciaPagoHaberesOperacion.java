/*
 * Operacion whose sole override picks HaberesBcoControllerStrategy as its controller strategy.
 */
package com.dorberio.cbank.domain.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.strategy.ControllerStrategy;
import com.dorberio.cbank.controller.operaciones.service.strategy.HaberesBcoControllerStrategy;
import com.dorberio.cbank.domain.operaciones.Operacion;

public class TransferenciaPagoHaberesOperacion extends Operacion {

	@Override
	public ControllerStrategy getControllerStrategy() {
		// Builds a new instance on every call, so no instance is shared between calls.
		return new HaberesBcoControllerStrategy();
	}

}
