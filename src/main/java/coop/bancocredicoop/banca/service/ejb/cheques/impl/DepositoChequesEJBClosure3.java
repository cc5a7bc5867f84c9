/*
 * A predicate over String elements that matches those equal to the decimal text of
 * cuentaDepositoId.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

import org.apache.commons.collections.Predicate;

class DepositoChequesEJBClosure3 implements Predicate{

	final Long cuentaDepositoId;
    final DepositoChequesEJB depositoChequesEJB;
	
	DepositoChequesEJBClosure3(DepositoChequesEJB depositoChequesEJB,Long cuentaDepositoId) {
		this.depositoChequesEJB = depositoChequesEJB;
		this.cuentaDepositoId = cuentaDepositoId;
	}

	@Override
	public boolean evaluate(Object object) {
		String cuentaDepositoIdString = (String)object;
		// Compares as text, so "42" matches id 42, but "042" and " 42" do not; a null element
		// gives false.
		return this.cuentaDepositoId.toString().equals(cuentaDepositoIdString);
	}

}
