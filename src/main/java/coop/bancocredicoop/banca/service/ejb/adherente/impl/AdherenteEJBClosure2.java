/*
 * A Commons Collections Predicate that is true for an element whose numeric string value equals
 * the mainframe id given at construction. It logs the parsed id and an exit line on each call.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import org.apache.commons.collections.Predicate;

/**
 * Evalua si el id de mainframe asignado coincide con el id de la banca.
 */
class AdherenteEJBClosure2 implements Predicate{

    final Long idMFBanca;
    final AdherenteEJB adherenteEJB;

    AdherenteEJBClosure2(AdherenteEJB adherenteEJB, final Long idMFBanca) {
        this.idMFBanca = idMFBanca;
        this.adherenteEJB = adherenteEJB;
    }
    
    public boolean evaluate(Object object) {
        if (object != null) {
            // The element must be a numeric String, or Long.valueOf throws. For example, "00123"
            // parses to 123 and matches an idMFBanca of 123. A null element falls through and
            // returns false.
            Long idMFAsignado = Long.valueOf((String) object);
            AdherenteEJB.logger.info("idMFAsignado = " + idMFAsignado);
            if (idMFBanca.equals(idMFAsignado)) {
                AdherenteEJB.logger.info("return true");
                AdherenteEJB.logger.info(" SALIENDO DE METODO => AdherenteEJB.existAAE");
                return true;
            }
        }
        AdherenteEJB.logger.info("return false");
        AdherenteEJB.logger.info(" SALIENDO DE METODO => AdherenteEJB.existAAE");
        return false;
    }
}
