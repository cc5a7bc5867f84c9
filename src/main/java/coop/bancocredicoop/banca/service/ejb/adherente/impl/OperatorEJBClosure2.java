/*
 * Keeps an account map only when its "type" equals one of two PKConstants account types. A missing
 * type is rejected, because equals on the constant returns false for null.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.utils.PKConstants;

import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * El predicado filtra por tipo = Cuenta Corriente o = Caja Ahorro
 */
class OperatorEJBClosure2 implements Predicate {
    final OperatorEJB operatorEJB;

    OperatorEJBClosure2(OperatorEJB operatorEJB) {
        super();
        this.operatorEJB = operatorEJB;
    }

    public boolean evaluate(Object p_entradaCuenta) {
        Map entradaCuenta = (Map)p_entradaCuenta;
        // Because of the cast, a type value that is not a String throws ClassCastException instead
        // of being rejected.
        String tipoCuenta = (String)entradaCuenta.get("type");
        if ((PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(tipoCuenta)) ||
            (PKConstants.TIPO_CUENTA_CAJA_AHORRO.equals(tipoCuenta))) {
            return true;

        }
        return false;
    }
}
