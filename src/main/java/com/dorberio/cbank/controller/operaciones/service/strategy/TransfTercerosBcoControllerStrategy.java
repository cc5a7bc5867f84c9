package com.dorberio.cbank.controller.operaciones.service.strategy;

import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.controller.operaciones.service.wesb.TransferenciasCtasTercerosCrecerController;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaMultipleCrecerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.SucursalesMigradasCrecer;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.util.List;

public class TransfTercerosBcoControllerStrategy implements ControllerStrategy {

	/**
	 * Single-Tef operations always use the default controller, even when their branch is migrated.
	 */
	public OperacionController getController(Operacion operacion) throws Exception {
		// En el caso de la transferencia a cuentas de terceros el controlador depende de si
		// la operacion es multiple (cantTefs > 1) y todas las sucursales en ella fueron migradas.
		// En cualquier otro caso se usa el default controller.
		TransferenciaMultipleCrecerServiceLocal service = (TransferenciaMultipleCrecerServiceLocal)
			ServiceLocator.getInstance().getLocalEJBInstance(TransferenciaMultipleCrecerService.class);
		int cantidadTefs = service.getCantidadTefs(operacion.getId());
		List<Long> sucursalesInvolucradas = service.getSucursalesInvolucradas(operacion.getId());
		// For example, 3 Tefs all in migrated branches use the Crecer controller, while 1 Tef does
		// not.
		if (cantidadTefs > 1 && SucursalesMigradasCrecer.verificarSucursalesMigradas(sucursalesInvolucradas)) {
			return new TransferenciasCtasTercerosCrecerController();
		} else {
			DefaultControllerStrategy defaultControllerStrategy = new DefaultControllerStrategy();
			return defaultControllerStrategy.getController(operacion);
		}
	}

}
