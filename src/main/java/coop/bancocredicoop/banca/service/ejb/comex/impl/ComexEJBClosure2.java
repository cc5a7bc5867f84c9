package coop.bancocredicoop.banca.service.ejb.comex.impl;

import coop.bancocredicoop.dto.comex.CuentaExteriorDTO;

import org.apache.commons.collections.Predicate;

class ComexEJBClosure2 implements Predicate {
	
	final ComexEJB comexEJB;

    /**
     * Constructor
     * 
     * @param comexEJB
     */
    ComexEJBClosure2(ComexEJB comexEJB) {
        this.comexEJB = comexEJB;
    }

	/* Acepta solo cuentas del exterior de tipo "CC$" o "CA$" */
	@Override
	public boolean evaluate(Object obj) {
	    // Each element must be a CuentaExteriorDTO; a null type matches neither code and is
	    // rejected.
	    String tipoCuenta = ((CuentaExteriorDTO) obj).getTipoCuenta();
	    // Matching is exact and case-sensitive: only "CC$" or "CA$" pass.
	    return "CC$".equals(tipoCuenta) || "CA$".equals(tipoCuenta);
	}
	
}
