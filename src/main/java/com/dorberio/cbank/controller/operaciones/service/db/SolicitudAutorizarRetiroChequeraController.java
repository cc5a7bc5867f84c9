/*
 * Records a request to authorize a checkbook withdrawal. The business and payment dates are set to
 * today and saved, and updateDB stores the request through a service looked up by class, using
 * that payment date. Any failure rejects the operation and rethrows under a message key.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.solicitud.impl.SolicitudAutorizarRetiroChequeraService;
import coop.bancocredicoop.banca.service.ejb.solicitud.impl.SolicitudAutorizarRetiroChequeraServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

public class SolicitudAutorizarRetiroChequeraController extends DBController {

	/**
	 * Assigned on each updateDB call and not set before it.
	 */
	private SolicitudAutorizarRetiroChequeraServiceLocal chequeraEJB;
	
	@Override
	protected void actualizarFechaPago() throws Exception {
		Date fechaPago = DateUtils.getToday();
		
		Operacion operacion = this.getOperacion();
		// Each date gets its own java.sql.Date built from the same instant.
		operacion.setFechaNegocio(new java.sql.Date(fechaPago.getTime()));
		operacion.setPaymentDate(new java.sql.Date(fechaPago.getTime()));

		operacionEJB.updateOperacion(operacion.getId(), null, operacion.getFechaNegocio(), operacion.getPaymentDate());
	}
	
	@Override
	public void updateDB() throws Exception {
		chequeraEJB = (SolicitudAutorizarRetiroChequeraServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(SolicitudAutorizarRetiroChequeraService.class);
		chequeraEJB.storeSolicitudAutorizadoRetiroChequera(getOperacion().getId(), getOperacion().getPaymentDate(), getLoggerMap());
	}

	@Override
	protected void previoActivar() throws Exception {
	}

	@Override
	protected void posteriorActivar() throws Exception {
	}

	@Override
	protected void tratarException(Exception e) throws Exception {
		// The rejection is recorded with an empty reason, then the wrapped exception is thrown
		// with the original as its cause.
		this.operacionSettingsEJB.setOperationStateRejected(this.getOperacion(), this.getOperador(), "", this.getLoggerMap());
		throw new Exception("MSG1379", e);
	}	
	
}
