/*
 * Implements the withholding-documents service interface without calling anything. Each method
 * ignores its arguments, and callers receive either null or a newly built result object. getName
 * reports the runtime class name, so a subclass would report its own name.
 */
package coop.bancocredicoop.service.ganancias.dummy;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.cbank.domain.dto.ganancias.DocumentoPlazosFijosResultDTO;
import coop.bancocredicoop.service.integration.buzon.RetencionesGananciasPlazosFijosWSService;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class DocumentoPlazosFijosServiceDummyImpl extends ServiceEnabledImpl
        implements RetencionesGananciasPlazosFijosWSService {

    private static Logger logger = Logger.getLogger(DocumentoPlazosFijosServiceDummyImpl.class);

    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Always returns null instead of PDF bytes, so callers must check for null before writing or
     * streaming the result.
     */
    public byte[] getPDF(String nroCuit, Integer docId, boolean imprimible)
            throws RemoteException, BusinessException, IOException {
        return null;
    }

    /**
     * Unlike the other two lookups, this one returns a new DTO with whatever defaults its
     * constructor sets, rather than null.
     */
    public DocumentoPlazosFijosResultDTO getDocumentosPorCuit(String nroCuit, Calendar fechaDesde, Calendar fechaHasta)
            throws RemoteException, BusinessException {
        DocumentoPlazosFijosResultDTO documentoPlazosFijosResultDTO = new DocumentoPlazosFijosResultDTO();
        return documentoPlazosFijosResultDTO;
    }

    /**
     * Returns null whatever the CUIT, type code or date range.
     */
    public DocumentoPlazosFijosResultDTO getDocumentosPorCuitTipo(String nroCuit, int tipoComprobante,
            Date fechaDesde, Date fechaHasta) throws RemoteException, BusinessException {
        return null;
    }

}
