/*
 * Filter predicate that accepts an account Map whose "type" entry equals
 * PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import com.dorberio.cbank.domain.utils.PKConstants;

import java.util.Map;

import org.apache.commons.collections.Predicate;

/**
 * Map Predicate
 *
 */
class SolicitudAutorizarRetiroChequeraServiceEJBClosure implements Predicate {
    final SolicitudAutorizarRetiroChequeraServiceEJB ejb;

    SolicitudAutorizarRetiroChequeraServiceEJBClosure(SolicitudAutorizarRetiroChequeraServiceEJB ejb) {
        this.ejb = ejb;
    }

    @Override public boolean evaluate(Object obj) {
        String tipoCuenta = (String) ((Map) obj).get("type");

        // Calling equals on the constant makes a missing or null "type" yield false instead of
        // throwing; a non-Map element throws ClassCastException.
        return PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(tipoCuenta);
    }
}
