/*
 * Subclasses JCAPSController and overrides posteriorActivar so that it computes the first payment
 * date for the operation's type starting from today and stores it on the operation through its id.
 */
package com.dorberio.cbank.controller.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.JCAPSController;

import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

public class TransferenciaOtrosBcosPHController extends JCAPSController {
	
	@Override
	public void posteriorActivar() throws Exception {
		Date fechaPago = operationUtilitiesEJB.getFirstPaymentDate(getOperacion().getTipoOperacion(), DateUtils.getToday()); 
		operacionActivacionEJB.updatePaymentDate(getOperacion().getId(),fechaPago);
	}
}
