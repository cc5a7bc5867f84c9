/*
 * Keeps an account map unless its "retorno" value, as text, differs from "0", so entries with no
 * retorno are kept.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * El predicado filtra por retorno = 0
 */
class OperatorEJBClosure3 implements Predicate {
    final OperatorEJB operatorEJB;

    OperatorEJBClosure3(OperatorEJB operatorEJB) {
        super();
        this.operatorEJB = operatorEJB;
    }

    public boolean evaluate(Object p_entradaCuenta) {
        Map entradaCuenta = (Map)p_entradaCuenta;
        // Using toString accepts both an Integer 0 and the String "0".
        String retorno = entradaCuenta.get("retorno")!=null? entradaCuenta.get("retorno").toString() : null;

        if (retorno !=null && !"0".equals(retorno)) {
            // Retorno con error
            return false;
        }
        return true;
    }
}
