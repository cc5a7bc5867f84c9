/*
 * A predicate that matches ChequeMovilDepositosCuenta elements that have no fechaActivo and whose
 * account id equals the cuentaId given to the constructor.
 */
package coop.bancocredicoop.banca.service.ejb.cheques.impl;

import com.dorberio.cbank.domain.cheques.ChequeMovilDepositosCuenta;

import org.apache.commons.collections.Predicate;

class DepositoChequesEJBClosure2 implements Predicate {

	final Long cuentaId;
    final DepositoChequesEJB depositoChequesEJB;
	
	DepositoChequesEJBClosure2(DepositoChequesEJB depositoChequesEJB,Long cuentaId) {
		this.depositoChequesEJB = depositoChequesEJB;
		this.cuentaId = cuentaId;
	}

	@Override
	public boolean evaluate(Object object) {
		ChequeMovilDepositosCuenta chequeMovilDepositosCuenta = (ChequeMovilDepositosCuenta) object;
		// The null check on fechaActivo runs first, so elements that have a fechaActivo are
		// rejected before getCuenta() is called.
		return chequeMovilDepositosCuenta.getFechaActivo() == null && chequeMovilDepositosCuenta.getCuenta().getId().equals(cuentaId);
	}

}
