/*
 * Subclasses JCAPSController and overrides posteriorActivar so that it asks for the first payment
 * date for this operation's type, counting from today, and saves that date on the operation by id.
 */
package com.dorberio.cbank.controller.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.JCAPSController;

import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

public class TransferenciaOtrosBcosController extends JCAPSController {

	
	@Override
	public void posteriorActivar() throws Exception {
		Date fechaPago = operationUtilitiesEJB.getFirstPaymentDate(getOperacion().getTipoOperacion(), DateUtils.getToday()); 
		operacionActivacionEJB.updatePaymentDate(getOperacion().getId(),fechaPago);
	}

	
}
