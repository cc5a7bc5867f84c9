/*
 * Operacion whose sole override picks TransfOtrosBcosProvControllerStrategy, the same strategy as
 * the PH and Prov variants.
 */
package com.dorberio.cbank.domain.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.strategy.ControllerStrategy;
import com.dorberio.cbank.controller.operaciones.service.strategy.TransfOtrosBcosProvControllerStrategy;
import com.dorberio.cbank.domain.operaciones.Operacion;

public class TransferenciaOtrosBcosOperacion extends Operacion {

	@Override
	public ControllerStrategy getControllerStrategy() {
		// A fresh instance is returned on each call.
		return new TransfOtrosBcosProvControllerStrategy();
	}

}
