/*
 * Filters maps of account data, accepting an entry only when its "type" value equals one of three
 * account-type constants from PKConstants.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.utils.PKConstants;

import java.util.Map;

import org.apache.commons.collections.Predicate;

class ComexEJBClosure implements Predicate {
	
	final ComexEJB comexEJB;

    /**
     * Constructor
     * 
     * @param comexEJB
     */
    ComexEJBClosure(ComexEJB comexEJB) {
        this.comexEJB = comexEJB;
    }
    
    /* Acepta solo cuentas corrientes y cajas de ahorro */
    @Override
    public boolean evaluate(Object obj) {
    	// The constants sit on the left of equals, so a missing "type" key gives null and the
    	// entry is rejected instead of throwing.
    	String tipoCuenta = (String) ((Map) obj).get("type");
        return PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US.equals(tipoCuenta) ||
                PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(tipoCuenta) ||
                PKConstants.TIPO_CUENTA_CAJA_AHORRO.equals(tipoCuenta);


    }

}
