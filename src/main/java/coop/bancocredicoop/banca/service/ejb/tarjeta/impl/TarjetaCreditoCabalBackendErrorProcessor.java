/*
 * Turns a Cabal backend response with a nonzero response code into a BackendErrorException and
 * passes other responses through unchanged.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.esb.integration.cabal.DescriptibleCabal;
import coop.bancocredicoop.service.core.transform.BackendServiceErrorProcessor;

public class TarjetaCreditoCabalBackendErrorProcessor extends BackendServiceErrorProcessor {
    public Object process(Object response) throws BackendErrorException {
        DescriptibleCabal r = (DescriptibleCabal) response;
        // Codes are parsed as integers, so "00" passes, while a null, blank or non-numeric code
        // throws NumberFormatException instead of a BackendErrorException.
        if (Integer.parseInt(r.getCodrespmsg()) != 0) {
            BackendErrorException bee = ExceptionFactory.createBackendErrorException(r.getDesrespmsg(),
                                                                                     r.getCodrespmsg());
            throw bee;
        }
        return response;
    }
}
