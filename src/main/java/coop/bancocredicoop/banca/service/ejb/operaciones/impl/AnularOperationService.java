/*
 * Declares the remote contract for listing, fetching and cancelling operations. Every method takes
 * a params Map, and most also declare RemoteException because they are called remotely.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BusinessException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface AnularOperationService {

	/**
	 * Both list lookups return raw List values: the first is scoped by operator and account, the
	 * next by adherent alone.
	 */
	List getOperationsToCancelByOperator(Long idOperator, Long idAccount, Map params) throws RemoteException, Exception;

	List getOperationsToCancelByAdherent(Long idAdherente, Map params) throws RemoteException, Exception;

	void setOperationStatusCancelled(Long idOperationToCancel, Long idOperator, String operatorLogin, Map params) throws RemoteException, Exception;

	OperacionDTO getOperationToCancel(Long operationId, Map params) throws BusinessException, RemoteException;

	public void cancelarOperacionTransferencia(Long idOperacionACancelar, String loginOperador, Map params) throws RemoteException, Exception;

	public Boolean esAnulacionOtrosBancosCRECER(Long idOperacion, Map params) throws Exception;
}
