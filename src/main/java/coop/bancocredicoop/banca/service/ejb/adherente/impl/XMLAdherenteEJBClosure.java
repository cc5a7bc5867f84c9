package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;

import org.apache.commons.collections.Predicate;

/**
 * Predicado que selecciona los esquemas de firma deshabilitados o con fecha de expiracion.
 */
class XMLAdherenteEJBClosure implements Predicate {
    /**
     * Stored but never read by evaluate, so the predicate's result depends only on the element.
     */
    final XMLAdherenteEJB ejb;

    XMLAdherenteEJBClosure(XMLAdherenteEJB xmladherenteejb) {
        ejb = xmladherenteejb;
    }

    @Override
    public boolean evaluate(Object element) {
        // The cast throws ClassCastException if the collection holds anything other than
        // SignatureScheme.
        SignatureScheme esquema = (SignatureScheme) element;
        // A scheme matches if it is disabled or has any expiration date set. Unboxing getEnabled
        // throws NullPointerException if it returns null.
        return !esquema.getEnabled() || esquema.getExpirationDate() != null;
    }

}
