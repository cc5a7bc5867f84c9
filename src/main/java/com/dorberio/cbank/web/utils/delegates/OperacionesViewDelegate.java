/*
 * Forwards operation lookups from the web layer to the operation view service, and implements the
 * same interface so it can stand in for the remote bean. The constructor fetches the bean once
 * through the service locator. Each method passes its arguments straight to that bean and returns
 * its result unchanged. The catalogue and activity searches write an info line first.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.MalformedOperationException;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionViewService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.operaciones.DetalleOperacionDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OperacionesViewDelegate implements OperacionViewService {

	/**
	 * The logger is static and shared by all instances.
	 */
	static Logger logger = Logger.getLogger(OperacionesViewDelegate.class);

	/**
	 * Instancia del EJB de vista de operaciones.
	 */
	private OperacionViewService operacionesViewEJB;

	/**
	 * Constructor.
	 */
	public OperacionesViewDelegate() throws ServiceException {
		// A failed lookup leaves the constructor as the original ServiceException, while
		// OperacionesDelegate wraps it in ServiceLocatorException.
		init();
	}

	private void init() throws ServiceException {
		ServiceLocator serviceLocator = null;
		serviceLocator = ServiceLocator.getInstance();
		// The bean reference is the only instance state; it is set once here and every later call
		// depends on it.
		operacionesViewEJB = (OperacionViewService) ServiceLocator.getInstance().getEJBInstance(OperacionViewService.class);
	}

	public List searchAllTipoEstado(Map loggerMap) throws RemoteException, Exception {
		logger.info("Searching all TipoEstado.");
		return operacionesViewEJB.searchAllTipoEstado(loggerMap);
	}

	public List searchAllTipoOperacion(Map loggerMap) throws RemoteException, Exception {
		logger.info("Searching all TipoOperacion.");
		return operacionesViewEJB.searchAllTipoOperacion(loggerMap);
	}

	public List searchTipoOperacionByIndividuo(Map loggerMap) throws RemoteException, Exception {
		// Logs the same text as searchAllTipoOperacion, so the log alone does not show which of
		// the three type searches ran.
		logger.info("Searching all TipoOperacion.");
		return operacionesViewEJB.searchTipoOperacionByIndividuo(loggerMap);
	}

	public List searchTipoOperacionByEmpresa(Map loggerMap) throws RemoteException, Exception {
		logger.info("Searching all TipoOperacion.");
		return operacionesViewEJB.searchTipoOperacionByEmpresa(loggerMap);
	}

	public Map viewActividadAdherente(Map queryMap, Map loggerMap) throws RemoteException, Exception {
		logger.info("Searching Adherente activity.");
		return operacionesViewEJB.viewActividadAdherente(queryMap, loggerMap);
	}

	public List viewOpersPendientes(Map loggerMap) throws RemoteException, Exception {
		return operacionesViewEJB.viewOpersPendientes(loggerMap);
	}

	/**
	 * Overload that adds a filter map; the one-argument form above takes only loggerMap.
	 */
	public List viewOpersPendientes(Map filter, Map loggerMap) throws RemoteException, Exception {
		return operacionesViewEJB.viewOpersPendientes(filter, loggerMap);
	}

	public List viewOpersPendientesByAdherente(Long idAdherente, Map loggerMap) throws RemoteException, Exception {
		return operacionesViewEJB.viewOpersPendientesByAdherente(idAdherente, loggerMap);
	}

	public Map viewOperacionDetail(Long idOperacion, Map loggerMap) throws RemoteException, Exception {
		return operacionesViewEJB.viewOperacionDetail(idOperacion, loggerMap);
	}

	public List viewOpersPreparadas(Long adherentId, Map loggerMap, Date fechaDesde, Date fechaHasta)
		throws RemoteException, Exception {
		// loggerMap comes before the date range here, while in the other methods it is the last
		// argument.
		return operacionesViewEJB.viewOpersPreparadas(adherentId, loggerMap, fechaDesde, fechaHasta);
	}

	public List viewOperHeader(Long idOper, Map loggerMap) 
		throws Exception, MalformedOperationException, RemoteException {
		// Returns the header as a List, while viewOperBody below returns the body as a Map for the
		// same idOper.
		return operacionesViewEJB.viewOperHeader(idOper, loggerMap);
	}

	public Map viewOperBody(Long idOper, Map loggerMap) 
		throws Exception, MalformedOperationException, RemoteException {
		return operacionesViewEJB.viewOperBody(idOper, loggerMap);
	}

	public List viewOpers(List operationIds, Map loggerMap) throws Exception {
		return operacionesViewEJB.viewOpers(operationIds, loggerMap);
	}

	public Map getCompleteDetail(Long idOperacion, Map loggerMap)
		throws Exception, MalformedOperationException, RemoteException {
		return operacionesViewEJB.getCompleteDetail(idOperacion, loggerMap);
	}

	public String getMostAdvancedOperationStateDetail(String operationID) 
		throws RemoteException, Exception {
		return operacionesViewEJB.getMostAdvancedOperationStateDetail(operationID);
	}

	public Map applyBranchesFilter(Map results, String filialAdherente, String filialDestino, Map loggerMap)
		throws RemoteException, Exception {
		// Passes the results map and both branch values to the bean and returns whatever map the
		// bean gives back, without merging it with results here.
		return operacionesViewEJB.applyBranchesFilter(results, filialAdherente, filialDestino, loggerMap);
	}

	public Map getLimiteServicioView(Long idOperacion, Map loggerMap) throws RemoteException, Exception {
		return operacionesViewEJB.getLimiteServicioView(idOperacion, loggerMap);
	}

	public Boolean mustShowStatusObservations(String operationID) 
		throws RemoteException, Exception {
		return operacionesViewEJB.mustShowStatusObservations(operationID);
	}

	public List getTransfPendientesAutorizar(Map filter, Map loggerMap) throws RemoteException, Exception {
		return operacionesViewEJB.getTransfPendientesAutorizar(filter, loggerMap);
	}

	public List<DetalleOperacionDTO> getOperacionUnicaTefAttr(Long idOperacion,	Map loggerMap) throws Exception {
		return operacionesViewEJB.getOperacionUnicaTefAttr(idOperacion, loggerMap);
	}

	public List<TipoOperacionDTO> searchTipoOperacionByAdherente(Long tipoAdherente, Map loggerMap) throws RemoteException, Exception {
		return operacionesViewEJB.searchTipoOperacionByAdherente(tipoAdherente, loggerMap);
	}

}
