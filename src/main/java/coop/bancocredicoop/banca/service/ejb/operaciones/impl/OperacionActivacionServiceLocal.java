/*
 * Local contract for taking an operation through activation. It covers running activation whole or
 * in separate preparar and procesar calls, sending to host, setting TEF states, updating dates,
 * confirmation mail and type-specific activations. Many calls come in pairs: one takes ids as Long
 * values and the other takes loaded Operacion, Operador or Tef objects. Most also take a params
 * Map.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.IsRetainedException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.PaymentException;
import com.dorberio.cbank.framework.exceptions.QuotationException;
import com.dorberio.cbank.framework.exceptions.ZeroTotalAmountException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.exception.BusinessException;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public interface OperacionActivacionServiceLocal {

	/**
	 * Same shape as the remote activarOperacion, but without RemoteException and with
	 * QuotationException added to the named exceptions.
	 */
	public void activarOperacion(Long idOperacion, Long idOperador,
			Map params) throws OperationRejectedByHostException,
			OperationPostdatedException, PaymentException,
			InvalidRequestedOperationStateException,
			ExceedsBankServiceException, QuotationException,
			ZeroTotalAmountException, IsRetainedException, Exception;

	/**
	 * Takes the loaded operation and operator plus a TransactionLogEvent, unlike activarOperacion,
	 * which takes ids.
	 */
	public void sendActivationMessageToHost(Operacion operation,
			Operador theOperator, TransactionLogEvent transactionLog, Map params)
			throws BusinessException, Exception;

	public void sendConfirmationMail(Long idOperacion, Long idOperador,
			boolean procesadaPorBmail, Map params) throws Exception;

	public void updateBusinessDate(Long idOperacion) throws Exception;

	/**
	 * Two overloads: one takes the operation id, the other the loaded Operacion; both take the
	 * Date to apply.
	 */
	public void updatePaymentDate(Long idOperacion, Date paymentDate)
			throws Exception;

	public void updatePaymentDate(Operacion operation, Date paymentDate)
			throws Exception;

	public void acceptCancelerOperationOnDatabase(Operacion operationToCancel,
			Operador loginOperator, Operacion operationCanceller, Map params)
			throws Exception;

	/**
	 * Takes ids for both the accepting operation and the operation to cancel, plus a TEF id and a
	 * transaction log event.
	 */
	public void acceptOperationAndCancelOperationToCancel(Long idOperacion,
			Long idOperator, Long operationToCancelId, Long tefId, Map params,
			TransactionLogEvent transactionLog) throws Exception;

	/**
	 * setOperationTefAccepted acts on one TEF, given by id or as an object. The plural Accepted
	 * and Rejected forms take only the operation, by id or loaded. Of these setters, only this
	 * first form takes the operator as a Long.
	 */
	public void setOperationTefAccepted(Long idOperacion, Long idOperator,
			Long tefId, String operatorLogin, Map params) throws Exception;

	public void setOperationTefAccepted(Operacion idOperacion, Tef tefId,
			Operador logginOperator, String operatorLogin, Map params)
			throws Exception;

	public void setOperationTefsAccepted(Long idOperacion, Operador idOperator,
			String operatorLogin, Map params) throws Exception;

	public void setOperationTefsAccepted(Operacion idOperacion,
			Operador idOperator, String operatorLogin, Map params)
			throws Exception;

	public void setOperationTefRejected(Operacion idOperacion, Tef tefId,
			Operador idOperator, String operatorLogin, Map params)
			throws Exception;

	public void setOperationTefsRejected(Long idOperacion, Operador idOperator,
			String operatorLogin, Map params) throws Exception;

	public void setOperationTefsRejected(Operacion idOperacion,
			Operador idOperator, String operatorLogin, Map params)
			throws Exception;

	public void updateCompensationDate(Long idOperacion) throws Exception;

	/**
	 * Three sendConfirmationMail forms exist: an id-based one with the procesadaPorBmail flag and
	 * two over loaded objects, one of which omits the flag.
	 */
	public void sendConfirmationMail(Operacion idOperacion, Operador idOperador,
			Map params) throws Exception;

	public void sendConfirmationMail(Operacion idOperacion, Operador idOperador,
			boolean procesadaPorBMail, Map params) throws Exception;

	/**
	 * esOperacionBatch is an array, so an implementation can store into its elements and the
	 * caller sees the value after the call. The same array can be passed from the preparar call to
	 * the procesar call.
	 */
	public void activarOperacionPreparar(Long idOperacion, Long idOperador,
			Boolean esOperacionBatch[], Map params)
			throws OperationRejectedByHostException,
			OperationPostdatedException, PaymentException,
			InvalidRequestedOperationStateException,
			ExceedsBankServiceException, QuotationException,
			ZeroTotalAmountException, IsRetainedException, Exception;

	public void activarOperacionProcesar(Long idOperacion, Long idOperador,
			Boolean esOperacionBatch[], Map params)
			throws OperationRejectedByHostException,
			OperationPostdatedException, PaymentException,
			InvalidRequestedOperationStateException,
			ExceedsBankServiceException, QuotationException,
			ZeroTotalAmountException, IsRetainedException, Exception;

	/**
	 * Here the batch flag is a single Boolean, so, unlike the array form, no value can come back
	 * to the caller through it.
	 */
	public void activarOperacionPagarVep(Long idOperacion, Long idOperador,
			Map params, Boolean esOperacionBatch) throws Exception, BusinessException;

	public void activarOperacionFCI(Long idOperacion, Long idOperador,
			Map params) throws Exception;

	public void activarOperacionCompraVentaMonex(Long idOperacion, Long idOperador,
			TransactionLogEvent transactionLog, Map params) throws Exception;

	public Boolean validarDatosBup(Long idOperacion, Long idOperador,
			Map params) throws Exception;

	public void activarOperacionMovimientoTitulos(Long idOperacion, Operador operador,
			TransactionLogEvent transactionLog, Map params) throws Exception;

	public void activarOperacionTransferenciaOnlineOtrosBancos(Long idOperacion,
			Long idOperador, Map params) throws Exception;

	public void activarOperacionCambioClaseTarjetaDebito(Long idOperacion,
			Long idOperador, Map params) throws Exception;

	public String retrieveEquivalenceCode(String tabla, String codigo)
			throws Exception;

	public void cancelarOperacionCompraCheques(Long idOperacion, Long idOperador,
			Long idOperacionACancelar, String operatorLogin, Map params)
			throws Exception;

	public void setOperationTefSentToProcess(Operacion idOperacion, Tef tef,
			Operador idOperator, String operatorLogin, Map params)
			throws Exception;

	public void setOperationTefSentToProcess(Operacion idOperacion,
			Long tefId, Operador idOperator, String operatorLogin,
			Map params) throws Exception;

	public void setOperationTefsAnulada(Long idOperacion, Operador idOperator,
			String operatorLogin, Map params) throws Exception;

	/**
	 * Returns a primitive boolean, unlike validarDatosBup, which returns a boxed Boolean.
	 */
	public boolean confirmarOperacionAfip(Long idOperacion, Long idOperator,
			Map params) throws Exception;

	public void anularCompraDolares(Long idOperacion, Long idOperator,
			Map params)throws Exception;

	public void constituirPlazoFijo(Long idOperacion, Long idOperador,
			Map parametros)throws Exception;

	/**
	 * Returns a Collection and takes the account ids as one String rather than a list, alongside
	 * the operator login and transaction log.
	 */
	public Collection activateMonexOperation(Long idOperacion, Long idOperator, String operatorLogin, String accountsIds, TransactionLogEvent transactionLog, Map params) throws Exception;
}
