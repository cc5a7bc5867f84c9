package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.agenda.impl.AgendaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Each call forwards unchanged to the AgendaService EJB found at construction.
 */
public class AgendaDelegate  implements  AgendaService{

    /**
     * Stays null only if init throws, and then the constructor throws as well, so a built instance
     * always holds the looked-up reference.
     */
    AgendaService agenda = null;

    public AgendaDelegate() throws ServiceException {
        init();
    }

    /**
     * Inicializa el delegate
     * @throws ServiceException
     */
    private void init() throws ServiceException {
        this.agenda = (AgendaService)
                        ServiceLocator.getInstance().getEJBInstance(AgendaService.class);
    }

    /**
     * Busca
     * @param adherenteId
     * @return
     */
    public List getTransfersExpirationDate(String adherenteId, Map loggerMap)
        throws Exception, RemoteException {

    	return agenda.getTransfersExpirationDate(adherenteId, loggerMap);
    }

    /**
     * Devuelve las expiration date de las transferencias en estado pendientes
     *
     * @param adherenteId
     * @param loggerMap
     * @return
     */
    public List getTransfersExpirationDatePendientes(String adherenteId, Map loggerMap)
	throws Exception, RemoteException {

	return agenda.getTransfersExpirationDatePendientes(adherenteId, loggerMap);
    }

    public List getTransfersExpirationDateFirmadas(String adherenteId, Map loggerMap)
	throws Exception, RemoteException {

	return agenda.getTransfersExpirationDateFirmadas(adherenteId, loggerMap);
    }


	/**
	 * Devuelve las expiration date de los plazos fijos
	 * @param tipoDoc
	 * @param nroDoc
     * @param loggerMap
     * @return
     * @throws Exception
     */
	public List getPlazosFijosExpirationDates(String tipoDoc,String nroDoc, Map loggerMap) throws Exception, RemoteException{
		return agenda.getPlazosFijosExpirationDates(tipoDoc, nroDoc, loggerMap);
	}

	/**
	 * Parameter order (idMainframeId, tipoDoc, nroDoc, emitterDoc) must match the EJB exactly; all
	 * are Strings, so a swap still compiles.
	 */
	public List getPrestamosExpirationDate(String idMainframeId, String tipoDoc, String nroDoc,
			String emitterDoc, Map loggerMap) throws Exception, RemoteException {
		return agenda.getPrestamosExpirationDate(idMainframeId, tipoDoc, nroDoc, emitterDoc, loggerMap);
	}

}
