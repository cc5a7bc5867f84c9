/*
 * Declares the in-container version of the operation view queries, whose methods throw only
 * Exception and never RemoteException. Its method set differs from OperacionViewService: it adds
 * viewTefs, but has neither searchTipoOperacionByAdherente nor
 * getMostAdvancedOperationStateDetail. Results are raw List and Map values, apart from the typed
 * DTO list from getOperacionUnicaTefAttr.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.framework.exceptions.MalformedOperationException;

import coop.bancocredicoop.dto.operaciones.DetalleOperacionDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface OperacionViewServiceLocal {
	
	public List searchAllTipoEstado(Map qryParams) throws Exception;

	public List searchAllTipoOperacion(Map qryParams) throws Exception;
	
	public List searchTipoOperacionByIndividuo(Map qryParams) throws Exception;

	public List searchTipoOperacionByEmpresa(Map qryParams) throws Exception;

	public Map viewActividadAdherente(Map qryParams, Map pagingParams) throws Exception;
	
	public List viewOpersPendientes(Map qryParams) throws Exception;
	
	public List viewOpersPendientes(Map pagingData, Map qryParams) throws Exception;
	
	public List viewOpersPendientesByAdherente(Long idAdherente, Map qryParams) throws Exception;
	
	public Map viewOperacionDetail(Long id, Map qryParams) throws Exception;
	
	/**
	 * Appears only in the local interface, so remote callers cannot reach it.
	 */
	public List viewTefs(Map pagingData, Map qryParams)throws Exception;

	public List viewOpersPreparadas(Long idAdherente, Map pagingData, Date desde, Date hasta) throws Exception;
	
	/**
	 * Header and body views declare MalformedOperationException next to the general Exception.
	 */
	public List viewOperHeader(Long id, Map pagingParams) throws Exception, MalformedOperationException;
	
	public Map viewOperBody(Long id, Map pagingParams) throws Exception, MalformedOperationException;
	
	public List viewOpers(List idOperaciones, Map qryParams) throws Exception;

	public Map getCompleteDetail(Long idOperacion, Map qryParams) throws Exception, MalformedOperationException;
	
	public Map applyBranchesFilter(Map inParam, String idClassName, String codeField, Map parameters) throws Exception;
	
	/**
	 * Takes a Long id together with paging parameters and returns the view as a Map.
	 */
	public Map getLimiteServicioView(Long idLimiteServicio, Map pagingParams) throws Exception ;
	
	public Boolean mustShowStatusObservations(String idEstado)  throws Exception;
	
	public List getTransfPendientesAutorizar(Map pagingData, Map qryParams) throws Exception;
	
	public List<DetalleOperacionDTO> getOperacionUnicaTefAttr(final Long idOperacion, final Map qryParams) throws Exception;

}
