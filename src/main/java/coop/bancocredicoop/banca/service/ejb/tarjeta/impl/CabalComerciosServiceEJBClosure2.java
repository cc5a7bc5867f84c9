/*
 * Merges every visited Map into the shared result Map given at construction.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import java.util.Map;

import org.apache.commons.collections.Closure;

class CabalComerciosServiceEJBClosure2 implements Closure {
    final Map result;
    final CabalComerciosServiceEJB ejb;

    CabalComerciosServiceEJBClosure2(CabalComerciosServiceEJB ejb, Map result) {
        this.ejb = ejb;
        this.result = result;
    }

    @Override public void execute(Object element) {
        Map item = (Map) element;
        // Later elements win on duplicate keys: {a=1} then {a=2} leaves a=2.
        result.putAll(item);
    }
}
