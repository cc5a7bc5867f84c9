package com.dorberio.cbank.controller.operaciones.service.strategy;

import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.domain.operaciones.Operacion;

/**
 * Patron de diseño Strategy para la eleccion de controladores. Se usa para
 * elegir un Operacion Controller u otro de acuerdo a si la/s sucursal/es
 * involucrada/s en la operacion ya fue migrada al backend Crecer.
 */
public interface ControllerStrategy {

	/**
	 * Returns the controller instance that must handle the given operation.
	 */
	public OperacionController getController(Operacion operacion) throws Exception;

}
