/*
 * Activates an automatic debit enrollment by overriding DBController hooks. The payment date moves
 * to the first workable day, and updateDB records the enrollment through a debit service looked up
 * by class, keyed by the operation id. Any failure annuls the operation before the exception is
 * rethrown.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.service.debitoautomatico.impl.DebitosAutomaticosService;
import coop.bancocredicoop.service.debitoautomatico.impl.DebitosAutomaticosServiceLocal;

import java.util.Date;

public class AdhDebitoAutomaticoCabalController extends DBController {

	@Override
	public void previoActivar() throws Exception {
	}

	@Override
	protected void actualizarFechaPago() throws Exception {
		// The java.util.Date returned is turned into a java.sql.Date before it is stored, and only
		// the payment date is passed to updateOperacion; the other two arguments are null.
		Date primerDiaLaboral = operationUtilitiesEJB.getFirstWorkableDay();
		getOperacion().setPaymentDate(new java.sql.Date(primerDiaLaboral.getTime()));
		operacionEJB.updateOperacion(getOperacion().getId(), null, null, getOperacion().getPaymentDate());
	}

	@Override
	public void updateDB() throws Exception {
		// The service is looked up again on every call rather than kept in a field.
		DebitosAutomaticosServiceLocal debitosAutomaticosEJB = (DebitosAutomaticosServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(DebitosAutomaticosService.class);
		debitosAutomaticosEJB.updAdhesionDebitoAutomaticoCabal(getOperacion().getId(), getLoggerMap());
	}

	@Override
	public void posteriorActivar() throws Exception {
	}

	@Override
	protected void tratarException(Exception e) throws Exception {
		String motivoEstado = "Cancelada";

		// The operation is annulled first, then the failure is wrapped under a message key that
		// keeps the original exception as its cause.
		operacionSettingsEJB.setOperationStateAnulada(getOperacion(), getOperador(), motivoEstado, getLoggerMap());

		throw new Exception("operation.activation.fail", e);
	}

}
