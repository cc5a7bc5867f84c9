/*
 * Implements CreditosWSService with fixed answers instead of a remote call. getCreditosPorClaveBup
 * returns two hard-coded credit documents, getPDF reads one file from disk whatever the arguments,
 * and the other two lookups return null. No state is kept between calls, so the methods can be
 * invoked in any order.
 */
package com.dorberio.cbank.service.buzonelec.dummy;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.util.FileUtils;
import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;
import com.dorberio.cbank.domain.dto.creditos.DocumentoCreditosDTO;
import com.dorberio.cbank.domain.dto.creditos.DocumentoCreditosResultDTO;
import coop.bancocredicoop.domain.dto.creditos.OperacionCreditoResultDTO;
import coop.bancocredicoop.service.integration.buzon.CreditosWSService;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class CreditosServiceDummyImpl extends ServiceEnabledImpl implements CreditosWSService {


    private static Logger logger = Logger.getLogger(CreditosServiceDummyImpl.class);

    /**
     * Uses the runtime class name, so a subclass would report its own name rather than this one.
     */
    public String getName() {
        return this.getClass().getName();
    }


    /**
     * Always reports success with two fixed documents; the filters are ignored.
     */
    public DocumentoCreditosResultDTO getCreditosPorClaveBup(String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
        DocumentoCreditosResultDTO creditossResultDTO= new DocumentoCreditosResultDTO();
        creditossResultDTO.setExito(Boolean.TRUE);
        DocumentoCreditosDTO[] array= new DocumentoCreditosDTO[2];

        // The two documents differ only in their first argument; each Calendar.getInstance() call
        // yields the current time at construction, so the three dates are nearly equal.
        array[0] = new DocumentoCreditosDTO(
                "des1",new DomicilioPostalDTO(),"",Calendar.getInstance(),Calendar.getInstance(),Calendar.getInstance(), new Integer(5),"moneda", "12",new PersonaDTO(),new Boolean(false),"suc"
        );
        array[1] = new DocumentoCreditosDTO(
                "des2",new DomicilioPostalDTO(),"",Calendar.getInstance(),Calendar.getInstance(),Calendar.getInstance(), new Integer(5),"moneda", "12",new PersonaDTO(),new Boolean(false),"suc"
        );
        creditossResultDTO.setResultado(array);
        return creditossResultDTO;
    }

    public byte[] getPDF(String tipoDoc, String nroDoc, String emisor, Long docId, boolean imprimible) throws RemoteException, BusinessException {
        try {
            // Every argument is ignored and the same root-level file is read each time; an
            // IOException is logged and turned into a null return, so callers see null rather than
            // an exception.
            return FileUtils.getBytes(new File("/comprobante.pdf"));
        } catch (IOException e) {
            logger.error("",e);
            return null;
        }
    }

	/**
	 * Returns null, not an empty result, so callers must check for null before reading it.
	 */
	public OperacionCreditoResultDTO getOperacionesCreditosPorClaveBup(
			String tipoDoc, String nroDoc, String emisor, Calendar fechaDesde,
			Calendar fechaHasta) throws RemoteException, BusinessException {
		return null;
	}
    
    public DocumentoCreditosResultDTO getCreditosPorNroOperacion(String tipoDoc,
                                                         String nroDoc,
                                                         String emisor,
                                                         String nroOperacion,
                                                         Calendar fechaDesde,
                                                         Calendar fechaHasta)
            throws RemoteException, BusinessException {

    	// Likewise returns null for any operation number or date range.
    	return null;
    }
     
}
