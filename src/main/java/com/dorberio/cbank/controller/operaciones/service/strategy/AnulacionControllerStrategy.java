/*
 * Chooses the controller for an annulment. If the annulment EJB reports that the operation being
 * annulled is an other-banks transfer under the CRECER model, it returns
 * AnulacionTransferenciaOtrosBcosCrecerController; otherwise it returns RefactorOffController.
 */
package com.dorberio.cbank.controller.operaciones.service.strategy;

import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.controller.operaciones.service.RefactorOffController;
import com.dorberio.cbank.controller.operaciones.service.wesb.AnulacionTransferenciaOtrosBcosCrecerController;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

public class AnulacionControllerStrategy implements ControllerStrategy {

	public OperacionController getController(Operacion operacion) throws Exception {
		// The EJB is looked up on every call, and null is passed as the logger map in the check
		// below.
		AnularOperationServiceLocal anularOperationEJB = (AnularOperationServiceLocal) ServiceLocator.
						getInstance().getLocalEJBInstance(AnularOperationService.class);
		OperacionController operacionController;
		// Si la operacion a anular es de Transferencias Otros Bancos Modelo Crecer
		if (anularOperationEJB.esAnulacionOtrosBancosCRECER(operacion.getId(), null)){
			operacionController = new AnulacionTransferenciaOtrosBcosCrecerController();
		} else {
			operacionController = new RefactorOffController();
		}
		return operacionController;
	}

}
