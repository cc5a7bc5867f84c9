/*
 * Indexes OperatorAccounts into the map given at construction, keyed by account id, so applying it
 * over a collection builds a lookup by account.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;

import java.util.Map;

import org.apache.commons.collections.Closure;

class OperacionEJBClosure4 implements Closure {
	final Map cuentas;
	final OperacionEJB operacionEJB;
	OperacionEJBClosure4(OperacionEJB operacionEJB, Map cuentas) {
		this.operacionEJB = operacionEJB;
		this.cuentas = cuentas;
	}

	public void execute(final Object object) {
		// A repeated account id overwrites the earlier entry, so the last one visited is kept.
		cuentas
		.put(((OperatorAccounts) object).getAccount().getId(),
				(OperatorAccounts) object);
	}
}
