/*
 * Chooses the supplier-payment controller from the branches involved in the operation. The branch
 * ids come from the multiple-transfer EJB. If SucursalesMigradasCrecer accepts them as migrated,
 * TransferenciasCtasTercerosCrecerController is returned; otherwise DefaultControllerStrategy
 * picks the controller from the operation's class name.
 */
package com.dorberio.cbank.controller.operaciones.service.strategy;

import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.controller.operaciones.service.wesb.TransferenciasCtasTercerosCrecerController;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.SucursalesMigradasCrecer;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.util.List;

public class ProveedoresBcoControllerStrategy implements ControllerStrategy {

	public OperacionController getController(Operacion operacion) throws Exception {
		TransferenciaMultipleCrecerServiceLocal service = (TransferenciaMultipleCrecerServiceLocal)
			ServiceLocator.getInstance().getLocalEJBInstance(TransferenciaMultipleCrecerService.class);
		// Each involved branch is reported as an id.
		List<Long> sucursalesInvolucradas = service.getSucursalesInvolucradas(operacion.getId());
		if (SucursalesMigradasCrecer.verificarSucursalesMigradas(sucursalesInvolucradas)) {
			return new TransferenciasCtasTercerosCrecerController();
		} else {
			// The fallback throws a service exception if no controller class matches the
			// operation's class name.
			DefaultControllerStrategy defaultControllerStrategy = new DefaultControllerStrategy();
			return defaultControllerStrategy.getController(operacion);
		}
	}

}
