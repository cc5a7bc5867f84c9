/*
 * Predicate that accepts an OperatorAccounts entry only when its account id equals the debit
 * account id given at construction.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;

import org.apache.commons.collections.Predicate;

class OperacionEJBClosure2 implements Predicate {
	final Long idCuentaDebito;
	final OperacionEJB operacionEJB;
	OperacionEJBClosure2(OperacionEJB operacionEJB, Long idCuentaDebito) {
		this.operacionEJB = operacionEJB;
		this.idCuentaDebito = idCuentaDebito;
	}

	public boolean evaluate(final Object cuenta) {
		final OperatorAccounts operatorAccounts = (OperatorAccounts)cuenta;
		// Long.equals compares values, so two distinct Long objects holding 7 match; a null
		// idCuentaDebito never matches.
		return operatorAccounts.getAccount().getId().equals(idCuentaDebito);
	}
}
