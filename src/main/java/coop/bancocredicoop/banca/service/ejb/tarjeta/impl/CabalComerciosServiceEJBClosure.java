/*
 * Writes a display label into each comercio Map in place.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import java.util.Map;

import org.apache.commons.collections.Closure;

class CabalComerciosServiceEJBClosure implements Closure {
    final CabalComerciosServiceEJB ejb;

    CabalComerciosServiceEJBClosure(CabalComerciosServiceEJB ejb) {
        this.ejb = ejb;
    }

    @Override public void execute(Object element) {
        Map itemComercios = (Map) element;

        // Example: 1234 and "Kiosco" give "1234 - Kiosco"; a missing key prints as "null", and any
        // existing label is replaced.
        itemComercios.put("label", itemComercios.get("nroComercio") + " - " + itemComercios.get("nombreFantasia"));
    }
}
