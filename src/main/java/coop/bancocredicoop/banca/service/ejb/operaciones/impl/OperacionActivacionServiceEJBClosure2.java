/*
 * Marks each TEF it is given as sent to host by setting its sentToHost field to the string "true"
 * through the local operation service.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import org.apache.commons.collections.Closure;

class OperacionActivacionServiceEJBClosure2 implements Closure {
	final OperacionActivacionServiceEJB operacionActivacionServiceEJB;
	OperacionActivacionServiceEJBClosure2(OperacionActivacionServiceEJB operacionActivacionServiceEJB) {
		this.operacionActivacionServiceEJB = operacionActivacionServiceEJB;
	}

	public void execute(final Object obj) {
		Tef aTef = (Tef) obj;
		try {
			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
			operacionEJB.actualizarTEF(aTef, "sentToHost", Boolean.TRUE.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
