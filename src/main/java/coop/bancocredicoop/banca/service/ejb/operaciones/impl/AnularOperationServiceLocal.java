/*
 * Local counterpart of the cancellation contract. It repeats the list, fetch and status methods
 * without RemoteException. It also adds steps that take loaded Operacion and Operador objects, a
 * TransactionLogEvent or a host Response.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;

import java.util.List;
import java.util.Map;

public interface AnularOperationServiceLocal {

	List getOperationsToCancelByOperator(Long idOperator, Long idAccount, Map params) throws Exception;

	List getOperationsToCancelByAdherent(Long idAdherente, Map params) throws Exception;

	void setOperationStatusCancelled(Long idOperationToCancel, Long idOperator, String operatorLogin, Map params) throws Exception;

	OperacionDTO getOperationToCancel(Long operationId, Map params) throws BusinessException;

	void activarOperacionDeAnulacionDeTransferencias(Operacion operation, Operador logginOperator,TransactionLogEvent transactionLog, Map params) throws Exception;

	/**
	 * This returns a HeaderConsultaXmlRequest, while tratarRespuestaExternaAnulacionCRECER takes a
	 * host Response for an activated operation id, so building the request and handling the reply
	 * are separate calls.
	 */
	HeaderConsultaXmlRequest applyAnularTransfOtrosBcosCRECER(Long idOperationToCancel, Long idOperator, String operatorLogin, Map params) throws Exception;

	void tratarRespuestaExternaAnulacionCRECER(Long idOperationActivated, Response theHostResponse, Map params) throws Exception;

	public Boolean esAnulacionOtrosBancosCRECER(Long idOperacion, Map params) throws Exception;
}
