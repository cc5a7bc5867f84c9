/*
 * Commons Collections predicate over account maps that keeps an entry when its "type" value
 * matches either current-account constant or the savings-account constant in PKConstants.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.utils.PKConstants;

import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * Acepta las cuentas corrientes (en pesos o en dólares) y las cajas de ahorro.
 */
class TransferenciasAlExteriorServiceEJBClosure2 implements Predicate {
	final TransferenciasAlExteriorServiceEJB ejb;

	TransferenciasAlExteriorServiceEJBClosure2(TransferenciasAlExteriorServiceEJB ejb) {
		this.ejb = ejb;
	}

	public boolean evaluate(Object objeto) {
		Map map = (Map) objeto;
		// The constants are the receivers of equals, so a missing or null "type" yields false and
		// the entry is dropped instead of throwing.
		String type = (String) map.get("type");
		
		return 	PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(type) ||
				PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US.equals(type) ||
				PKConstants.TIPO_CUENTA_CAJA_AHORRO.equals(type);		
	}
}
