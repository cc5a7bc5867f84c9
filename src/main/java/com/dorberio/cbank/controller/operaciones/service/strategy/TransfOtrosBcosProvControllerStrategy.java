/*
 * Chooses the controller for transfers to other banks by the source account's branch. If that
 * branch's "crecer" flag is set, the operation type's business key selects among three CRECER
 * controllers, with the PH controller taking every type other than the two named ones. If the flag
 * is not set, DefaultControllerStrategy picks the controller from the operation's class name.
 */
package com.dorberio.cbank.controller.operaciones.service.strategy;

import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.controller.operaciones.service.wesb.TransferenciaOtrosBcosCrecerController;
import com.dorberio.cbank.controller.operaciones.service.wesb.TransferenciaOtrosBcosPHCrecerController;
import com.dorberio.cbank.controller.operaciones.service.wesb.TransferenciaPagoProveedoresCrecerController;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;

import java.util.Map;

public class TransfOtrosBcosProvControllerStrategy implements ControllerStrategy {

	public OperacionController getController(Operacion operacion) throws Exception {
		CommonQueriesDelegate commonDelegate = new CommonQueriesDelegate();
		Map sucursal = commonDelegate.getSucursal(operacion.getSourceAccount().getSucursal());
		// The branch data is a map whose "crecer" entry must be a Boolean.
		Boolean esSucMigrada = (Boolean)sucursal.get("crecer");
        // Auto-unboxing throws a NullPointerException when the "crecer" entry is missing or null.
        if (esSucMigrada) {
        	if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)) {
        		return new TransferenciaOtrosBcosCrecerController();
        	} else if (operacion.getTipoOperacion().getBusinessPK()
        			.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)) {
        		return new TransferenciaPagoProveedoresCrecerController();
        	} else {
        		// Every business key other than the other-banks transfer and supplier-payment keys
        		// lands here.
        		return new TransferenciaOtrosBcosPHCrecerController();
        	}
        } else {
			DefaultControllerStrategy defaultControllerStrategy = new DefaultControllerStrategy();
			return defaultControllerStrategy.getController(operacion);
		}
	}

}
