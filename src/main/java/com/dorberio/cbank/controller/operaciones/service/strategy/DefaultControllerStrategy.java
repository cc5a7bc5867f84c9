/*
 * Finds a controller by naming convention: it rewrites the operation's class name into a
 * controller class name, loads that class, and instantiates it.
 */
package com.dorberio.cbank.controller.operaciones.service.strategy;

import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.exception.ExceptionFactory;

public class DefaultControllerStrategy implements ControllerStrategy {

	public OperacionController getController(Operacion operacion) throws Exception {
		// Every occurrence of "domain" and of "Operacion" in the fully qualified name is replaced,
		// so com.dorberio.cbank.domain.operaciones.PagoOperacion becomes
		// com.dorberio.cbank.controller.operaciones.PagoController.
		String nombreClase = operacion.getClass().getName();
		// Uso de reflexion, de acuerdo a la convencion de nombres para los operacion controllers.
		String nombreInstancia = nombreClase.replace("domain", "controller").replace("Operacion", "Controller");
	    try {
            // The class is loaded through the operation's own class loader.
            ClassLoader classLoader = operacion.getClass().getClassLoader();
            Class aClass = classLoader.loadClass(nombreInstancia);
            // The class needs an accessible no-argument constructor and must be an
            // OperacionController.
            return(OperacionController) aClass.newInstance();
	    } catch (Exception e) {
	        // A missing class, a failed construction or a failed cast all surface as the same
	        // service exception.
	        throw ExceptionFactory.createServiceException("Operacion no encontrada");
	    }
	}

}
