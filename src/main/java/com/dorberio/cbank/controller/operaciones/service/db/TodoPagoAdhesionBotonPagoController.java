package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;

import coop.bancocredicoop.banca.service.ejb.todoPago.impl.TodoPagoService;
import coop.bancocredicoop.banca.service.ejb.todoPago.impl.TodoPagoServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.util.Date;

/**
 * @stereotype Controller
 */
public class TodoPagoAdhesionBotonPagoController extends DBController {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#actualizarFechaPago()
	 */
	@Override
	protected void actualizarFechaPago() throws Exception {
		// Esta operacion debe cambiar la fecha de pago y luego, debe generar un register en la base
		Date proximaFechaLaboral = operationUtilitiesEJB.getFirstWorkableDay();
		// The same millisecond instant is wrapped as a java.sql.Date, the type setPaymentDate
		// takes.
		getOperacion().setPaymentDate(new java.sql.Date(proximaFechaLaboral.getTime()));
		
		TodoPagoServiceLocal todoPagoServiceEjb = (TodoPagoServiceLocal) ServiceLocator
		.getInstance().getLocalEJBInstance(TodoPagoService.class);

		// Only the payment-date argument is given here, and the other two are null; the operation
		// record is written before the adhesion record.
		operacionEJB
			.updateOperacion(getOperacion().getId(), null, null, getOperacion().getPaymentDate());

		// The date is read back from the operation, so both records receive the identical value.
		todoPagoServiceEjb.updateTodoPagoAdhesionBotonPago(getOperacion().getId(), getOperacion().getPaymentDate());
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#updateDB()
	 */
	@Override
	public void updateDB() throws Exception {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#previoActivar()
	 */
	@Override
	protected void previoActivar() throws Exception {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorberio.cbank.controller.operaciones.service.DBController#posteriorActivar()
	 */
	@Override
	protected void posteriorActivar() throws Exception {
	}

}
