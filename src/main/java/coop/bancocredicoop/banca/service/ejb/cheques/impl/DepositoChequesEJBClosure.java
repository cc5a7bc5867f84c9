/*
 * A Commons Collections predicate that matches ChequeMovilDepositosOperador elements whose
 * operator id equals the id given to the constructor.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

import com.dorberio.cbank.domain.cheques.ChequeMovilDepositosOperador;

import org.apache.commons.collections.Predicate;

class DepositoChequesEJBClosure implements Predicate {

	final Long operadorId;
    final DepositoChequesEJB depositoChequesEJB;
	
    DepositoChequesEJBClosure(DepositoChequesEJB depositoChequesEJB,Long operadorId) {
    	this.depositoChequesEJB = depositoChequesEJB;
        this.operadorId = operadorId;
    }
	
	@Override
	public boolean evaluate(Object object) {
		ChequeMovilDepositosOperador chequeMovilDepositosOperador = (ChequeMovilDepositosOperador)object;
		// The equals call is made on the element's id, so an element whose getOperadorId() is null
		// throws NullPointerException instead of returning false.
		return chequeMovilDepositosOperador.getOperadorId().equals(this.operadorId);
	}

}
