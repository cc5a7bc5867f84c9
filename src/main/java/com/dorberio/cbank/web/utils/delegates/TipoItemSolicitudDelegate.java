/*
 * Forwards maintenance calls for request-item types (edit, store, delete, search) to an EJB
 * obtained from ServiceLocator and returns its results unchanged. Search comes in two forms, one
 * taking Map parameters and one taking a DataTransferObject, and each goes to the matching EJB
 * overload.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.solicitud.impl.TipoItemSolicitudService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class TipoItemSolicitudDelegate implements TipoItemSolicitudService{
	
	/**
	 * The lookup runs in a field initializer, before the constructor body. A ServiceException from
	 * it ends construction, which matches the throws clause on the constructor.
	 */
	protected TipoItemSolicitudService tipoItemSolicitud = (TipoItemSolicitudService) ServiceLocator
	.getInstance().getEJBInstance(TipoItemSolicitudService.class);	
	
	/**
	 * The body is empty because the EJB lookup has already run in the field initializer.
	 */
	public TipoItemSolicitudDelegate() throws ServiceException{/*Empty*/}
	
	public void edit(Map tipoItemSolicitud, Map loggerMap) throws RemoteException, Exception{
		// The parameter has the same name as the field, so this. is needed to reach the EJB.
		// Without it the call would target the Map argument, which has no edit method, and the
		// class would not compile.
		this.tipoItemSolicitud.edit(tipoItemSolicitud, loggerMap);
	}

	public void store(Map tipoItemSolicitudMap, Map loggerMap) throws RemoteException, Exception {
		tipoItemSolicitud.store(tipoItemSolicitudMap,loggerMap);
	}
	
	public void delete(long id, Map loggerMap) throws RemoteException, Exception{
		tipoItemSolicitud.delete(id, loggerMap);
	}
	
	public List searchAll(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return tipoItemSolicitud.searchAll(searchParameters, loggerMap);
	}

	public Map search(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		return tipoItemSolicitud.search(searchParameters, loggerMap);
	}

	public boolean canBeDeleted(long componentId, Map loggerMap) throws RemoteException, Exception {
		return tipoItemSolicitud.canBeDeleted(componentId, loggerMap);
	}

	/**
	 * DTO overload of search. Java chooses it over the Map version by the static type of
	 * searchParameters, and it returns the EJB's DataTransferObject unchanged.
	 */
	public DataTransferObject search(DataTransferObject searchParameters, Map<?, ?> loggerMap) throws Exception {
		return tipoItemSolicitud.search(searchParameters, loggerMap);
	}

	public List<DataTransferObject> searchAll(DataTransferObject searchParameters, Map<?, ?> loggerMap) throws RemoteException, Exception {
		return tipoItemSolicitud.searchAll(searchParameters, loggerMap);
	}
	
}
