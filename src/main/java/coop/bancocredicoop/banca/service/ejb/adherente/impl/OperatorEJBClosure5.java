/*
 * Keeps an account map only when its "type" equals one of two PKConstants types with the US
 * suffix. A missing type is rejected, since equals on the constant is false for null.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.utils.PKConstants;

import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * El predicado filtra por tipo = Cuenta Corriente US o = Caja Ahorro US
 */
class OperatorEJBClosure5 implements Predicate {
    final OperatorEJB operatorEJB;

    OperatorEJBClosure5(OperatorEJB operatorEJB) {
        super();
        this.operatorEJB = operatorEJB;
    }

    public boolean evaluate(Object p_entradaCuenta) {
        Map entradaCuenta = (Map)p_entradaCuenta;
        // A type value that is not a String makes this cast throw ClassCastException.
        String tipoCuenta = (String)entradaCuenta.get("type");
        if ((PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US.equals(tipoCuenta)) ||
            (PKConstants.TIPO_CUENTA_CAJA_AHORRO_US.equals(tipoCuenta))) {
            return true;

        }
        return false;
    }
}
