/*
 * Keeps an account map unless its "moneda" value, turned to text, differs from "1"; a missing or
 * null value is kept.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * El predicado filtra por moneda = pesos
 */
class OperatorEJBClosure implements Predicate {
    final OperatorEJB operatorEJB;

    OperatorEJBClosure (OperatorEJB operatorEJB) {
        super();
        this.operatorEJB = operatorEJB;
    }

    public boolean evaluate(Object p_entradaCuenta) {
        Map entradaCuenta = (Map)p_entradaCuenta;
        // toString lets an Integer 1 and a String "1" both pass.
        String moneda = entradaCuenta.get("moneda")!=null? entradaCuenta.get("moneda").toString() : null;

        if (moneda !=null && !"1".equals(moneda)) {
            // Cuenta en otra moneda no las incluye
            return false;
        }
        return true;

    }
}
