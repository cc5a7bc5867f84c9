/*
 * Forwards SolicitudService calls to a remote instance that the constructor looks up once through
 * ServiceLocator; a lookup failure propagates as the ServiceException the locator throws.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.solicitud.impl.SolicitudService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class SolicitudDelegate implements SolicitudService{

	/**
	 * Protected, so subclasses can use the same remote instance; only init writes it.
	 */
	protected SolicitudService solicitudEJB;

	public SolicitudDelegate() throws ServiceException {
		init();
	}

	private void init() throws ServiceException {
		solicitudEJB = (SolicitudService) ServiceLocator.getInstance().getEJBInstance(SolicitudService.class);
	}

	/**
	 * Overrides finalize with an empty body, so collecting the delegate triggers no cleanup.
	 */
	public void finalize() throws Throwable {

	}

	public void edit(Map tipoItemSolicitud, Map loggerMap) throws RemoteException, Exception {
		solicitudEJB.edit(tipoItemSolicitud, loggerMap);

	}

	public void store(Map tipoItemSolicitudMap, Map loggerMap) throws RemoteException, Exception {
		solicitudEJB.store(tipoItemSolicitudMap, loggerMap);

	}

	/**
	 * Like store, but returns the Long that the remote call yields; it declares only
	 * RemoteException.
	 */
	public Long storeReturnId(Map tipoItemSolicitudMap, Map loggerMap) throws RemoteException {
		return solicitudEJB.storeReturnId(tipoItemSolicitudMap, loggerMap);
	}

	public void delete(long id, Map loggerMap) throws RemoteException, Exception {
		solicitudEJB.delete(id, loggerMap);

	}

	public List searchAll(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return solicitudEJB.searchAll(searchParameters, loggerMap);
	}

	public Map search(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return solicitudEJB.search(searchParameters, loggerMap);
	}

	/**
	 * Declares only RemoteException and returns nothing; the operator id travels with the request
	 * id.
	 */
	public void sendToSign(Long idSolicitud, Long idOperador, Map loggerMap) throws RemoteException {
		solicitudEJB.sendToSign(idSolicitud, idOperador, loggerMap);
	}

	public boolean canBeDeleted(long idSolicitud, Map loggerMap) throws RemoteException, Exception {
		return solicitudEJB.canBeDeleted(idSolicitud, loggerMap);
	}

}
