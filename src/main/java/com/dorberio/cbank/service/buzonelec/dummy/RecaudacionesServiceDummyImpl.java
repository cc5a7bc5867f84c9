/*
 * Implements RecaudacionesWSService with fixed answers and no remote call: the CUIT lookup reports
 * success with two hard-coded collection documents, and getPDF always returns null. Arguments are
 * ignored and nothing is stored between calls, so the methods can be called in any order.
 */
package com.dorberio.cbank.service.buzonelec.dummy;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;
import com.dorberio.cbank.domain.dto.recaudaciones.DocumentoRecaudacionesDTO;
import com.dorberio.cbank.domain.dto.recaudaciones.DocumentoRecaudacionesResultDTO;
import coop.bancocredicoop.service.integration.buzon.RecaudacionesWSService;

import java.rmi.RemoteException;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class RecaudacionesServiceDummyImpl extends ServiceEnabledImpl implements RecaudacionesWSService {

    private static Logger logger = Logger.getLogger(RecaudacionesServiceDummyImpl.class);

    /**
     * Returns the runtime class name, so a subclass reports its own name.
     */
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Ignores all four arguments. The two documents differ only in their eighth constructor
     * argument, "15.23" versus "18.5", and each Calendar.getInstance() supplies the current time
     * at construction.
     */
    public DocumentoRecaudacionesResultDTO getDocumentosPorCuit(String nroCuit, String tipoDoc, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
        DocumentoRecaudacionesResultDTO recaudacionesResultDTO= new DocumentoRecaudacionesResultDTO();
        recaudacionesResultDTO.setExito(Boolean.TRUE);
        DocumentoRecaudacionesDTO[] array= new DocumentoRecaudacionesDTO[2];

        array[0] = new DocumentoRecaudacionesDTO(
               new Integer(9),new DomicilioPostalDTO(),"",Calendar.getInstance(),Calendar.getInstance(),Calendar.getInstance(), new Integer(5),"15.23", "12", new PersonaDTO(),new Boolean(false),"suc","DNI",new Integer(1)
        );
        array[1] = new DocumentoRecaudacionesDTO(
               new Integer(9),new DomicilioPostalDTO(),"",Calendar.getInstance(),Calendar.getInstance(),Calendar.getInstance(), new Integer(5),"18.5", "12", new PersonaDTO(),new Boolean(false),"suc","DNI",new Integer(1)
        );

        // The array always holds exactly two entries, so callers never see an empty or null result
        // from this method.
        recaudacionesResultDTO.setResultado(array);
        return recaudacionesResultDTO;
    }

    /**
     * Returns null for any CUIT or document id, so callers must handle a null array rather than an
     * empty one.
     */
    public byte[] getPDF(String nroCuit, Long docId, boolean imprimible) throws RemoteException, BusinessException {
        return null;
    }


}
