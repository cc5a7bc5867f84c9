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
class TransferenciasAlExteriorServiceEJBClosure3 implements Predicate {
	final TransferenciasAlExteriorServiceEJB ejb;

	TransferenciasAlExteriorServiceEJBClosure3(TransferenciasAlExteriorServiceEJB ejb) {
		this.ejb = ejb;
	}

	public boolean evaluate(Object objeto) {
		Map map = (Map) objeto;
		// Reading a key other than "type" would make every map fail, since a null value never
		// equals a constant.
		String type = (String) map.get("type");
		
		return 	PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(type) ||
				PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US.equals(type);		
	}
}
