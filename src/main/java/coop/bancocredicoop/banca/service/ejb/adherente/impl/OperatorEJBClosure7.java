/*
 * Keeps an account map whose "type", as text, equals the filter given at construction, and also
 * keeps maps that have no type at all.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * El predicado filtra por el tipo de cuenta configurado
 */
class OperatorEJBClosure7 implements Predicate {
    final String filtroTipoCuenta;
    final OperatorEJB operatorEJB;

    OperatorEJBClosure7 (OperatorEJB operatorEJB, String filtroTipoCuenta) {
        super();
        this.operatorEJB = operatorEJB;
        this.filtroTipoCuenta = filtroTipoCuenta;
    }

    public boolean evaluate(Object p_entradaCuenta) {
        Map entradaCuenta = (Map)p_entradaCuenta;
        String tipoCuenta = entradaCuenta.get("type")!=null? entradaCuenta.get("type").toString() : null;

        // A null filtroTipoCuenta throws NullPointerException here once a map carries a type,
        // because equals is called on it.
        if (tipoCuenta !=null && !filtroTipoCuenta.equals(tipoCuenta)) {
            // Tipo es diferente del configurado
            return false;
        }
        return true;

    }
}
