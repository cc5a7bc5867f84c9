/*
 * Chooses the payroll controller from the branches involved in the operation. The branch ids come
 * from the multiple-transfer EJB. If SucursalesMigradasCrecer accepts them as migrated,
 * HaberesBancoCrecerController is returned; otherwise the choice falls back to
 * DefaultControllerStrategy's naming convention.
 */
package com.dorberio.cbank.controller.operaciones.service.strategy;

import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.controller.operaciones.service.wesb.HaberesBancoCrecerController;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.SucursalesMigradasCrecer;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.util.List;

public class HaberesBcoControllerStrategy implements ControllerStrategy {

	public OperacionController getController(Operacion operacion) throws Exception {
		TransferenciaMultipleCrecerServiceLocal service = (TransferenciaMultipleCrecerServiceLocal)
			ServiceLocator.getInstance().getLocalEJBInstance(TransferenciaMultipleCrecerService.class);
		// Each involved branch is reported as an id.
		List<Long> sucursalesInvolucradas = service.getSucursalesInvolucradas(operacion.getId());
		if (SucursalesMigradasCrecer.verificarSucursalesMigradas(sucursalesInvolucradas)) {
			return new HaberesBancoCrecerController();
		} else {
			// The fallback derives the controller from the operation's class name, and it throws a
			// service exception if no matching class exists.
			DefaultControllerStrategy defaultControllerStrategy = new DefaultControllerStrategy();
			return defaultControllerStrategy.getController(operacion);
		}
	}

}
