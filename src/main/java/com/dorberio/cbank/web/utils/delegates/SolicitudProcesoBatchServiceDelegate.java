/*
 * Forwards the single store call of SolicitudProcesoBatchService to a remote instance that the
 * constructor looks up once; a lookup failure propagates as ServiceException.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.solicitud.impl.SolicitudProcesoBatchService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public class SolicitudProcesoBatchServiceDelegate implements SolicitudProcesoBatchService{

	protected SolicitudProcesoBatchService solicitudEJB;
	
	public SolicitudProcesoBatchServiceDelegate() throws ServiceException {
		init();
	}
	
	private void init() throws ServiceException {
		solicitudEJB = (SolicitudProcesoBatchService) ServiceLocator.getInstance().getEJBInstance(SolicitudProcesoBatchService.class);
	}

	public void store(String adherentId, String operatorId, 
			String componentCode, Map solicitudMap, Map loggerMap ) throws Exception, RemoteException{
		// The ids and component code arrive as Strings and are passed on unparsed, together with
		// the request map and loggerMap.
		solicitudEJB.store(adherentId, operatorId, componentCode, 
				solicitudMap, loggerMap);
	}
}
