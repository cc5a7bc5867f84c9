/*
 * Declares the remote contract for reading historical operations: listing an adherente's
 * operations for an operator under filter and parameter maps, fetching one operation as a detail
 * map or DTO, gathering DTOs for a report, and resolving an operation's adherente id.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.framework.exceptions.MalformedOperationException;

import coop.bancocredicoop.dto.operaciones.OperacionHistoricaDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface OperacionHistoricoService {

	public List getOperacionesByAdherente(Long idAdherente, Long idOperador,Map filtro, Map parametros) throws RemoteException, MalformedOperationException, Exception;
	/**
	 * obtiene el detalle de una operacion
	 * @param idOperacion
	 * @param parametros
	 * @return
	 * @throws RemoteException 
	 * @throws MalformedOperationException
	 * @throws Exception
	 */
	public Map getOperacionDetail(Long idOperacion,Map parametros) throws RemoteException, MalformedOperationException, Exception;

	/**
	 * Unlike the Long ids elsewhere in this interface, the operation id arrives here as a String.
	 */
	public OperacionHistoricaDTO getOperationHis(String id) throws RemoteException,Exception ;

	public List <OperacionHistoricaDTO> obtenerValoresParaReporte(Map filtros) throws RemoteException,Exception;

	public Long obtenerAdhId(long idOperacion) throws RemoteException,Exception;

	public Map crearCamposTabla(List operaciones, Long idAdherente) throws MalformedOperationException,Exception;
}
