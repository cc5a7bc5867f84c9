/*
 * Subclasses JCAPSController and overrides posteriorActivar so that it derives the first payment
 * date from the operation's type and today's date and writes it to the operation by id.
 */
package com.dorberio.cbank.controller.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.JCAPSController;

import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

public class TransferenciaOtrosBcosProvController extends JCAPSController {
	
	@Override
	public void posteriorActivar() throws Exception {
		Date fechaPago = operationUtilitiesEJB.getFirstPaymentDate(getOperacion().getTipoOperacion(), DateUtils.getToday()); 
		operacionActivacionEJB.updatePaymentDate(getOperacion().getId(),fechaPago);
	}
	

}
