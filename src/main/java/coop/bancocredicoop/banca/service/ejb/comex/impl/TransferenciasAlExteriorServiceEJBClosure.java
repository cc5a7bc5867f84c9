/*
 * Commons Collections predicate over account maps that keeps an entry only when its "type" value
 * matches either current-account constant in PKConstants.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.utils.PKConstants;

import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * Acepta las cuentas corrientes (en pesos o en dólares).
 */
class TransferenciasAlExteriorServiceEJBClosure implements Predicate {
	final TransferenciasAlExteriorServiceEJB ejb;

	TransferenciasAlExteriorServiceEJBClosure(TransferenciasAlExteriorServiceEJB ejb) {
		this.ejb = ejb;
	}

	public boolean evaluate(Object objeto) {
		Map map = (Map) objeto;
		// A missing or null "type" makes both equals checks false, so the entry is rejected; a
		// non-Map element throws ClassCastException.
		String type = (String) map.get("type");
		
		return 	PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(type) ||
				PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US.equals(type);		
	}
}
