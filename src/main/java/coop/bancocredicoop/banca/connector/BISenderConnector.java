/*
 * Template for backend connectors: sendMessage logs the serialized outgoing data, hands off to the
 * subclass's send, then logs the serialized reply and the elapsed time. The business exceptions
 * BIServiceException, BackendWarningException and BackendErrorException are rethrown unchanged,
 * while communication failures and unexpected errors become a ConnectionException carrying a send
 * status. Subclasses record timing in the shared inicioMillis and diferenciaMillis fields, which
 * sendMessage reads after send returns.
 */
package coop.bancocredicoop.banca.connector;

import com.dorberio.cbank.framework.exceptions.esb.BIServiceException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.CommunicationReceiveException;
import coop.bancocredicoop.common.exception.CommunicationSendException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.utils.json.JsonUtils;

import java.util.Map;

public abstract class BISenderConnector {
	
	private static LoggerBI logger = LoggerBI.getLogger(BISenderConnector.class);

	/**
	 * Start time and elapsed milliseconds of the last backend call, written by each subclass's
	 * send and read by sendMessage for its timing log; they are not reset between calls.
	 */
	protected long inicioMillis=0,diferenciaMillis=0;
	
	/**
	 * Serialization failures never abort a send; they are logged and an empty string is recorded
	 * instead. A null message is also recorded as an empty string.
	 */
	private String serialize(Object message){
		try{
			logger.debug("serialize : " + message.getClass().getSimpleName(), null);
			return JsonUtils.doSerializeMessage(message);
		} catch (Exception e) {
			logger.error(message == null ? "null" : message.getClass().getSimpleName(), null, e);
			return "";
		}
	}
	
    /**
     * Both transaction-log helpers do nothing when no TransactionLogEvent is given, and they log
     * rather than propagate any failure of the setter, so recording never interrupts the send.
     */
    protected void txLoggerMsgToHost(TransactionLogEvent transactionLogger, String mensaje) {
    	try {
    		if (transactionLogger != null) {
    			transactionLogger.setMessageToHost(mensaje);
    		}
    	} catch (Exception e) {
    		logger.error(mensaje, null, e);
    	}
    }
    
    protected void txLoggerMsgFromHost(TransactionLogEvent transactionLogger, String mensaje) {
    	try {
    		if (transactionLogger != null) {
    			transactionLogger.setMessageFromHost(mensaje);
    		}
    	} catch (Exception e) {
    		logger.error(mensaje, null, e);
    	}
    }
	
	/**
	 * Overload without a transaction log: it passes null, so the helpers skip every recording step
	 * and only the LoggerBI output remains.
	 */
	public Response  sendMessage(BIRequest request,Map loggerMap) throws Exception {
		return sendMessage(request, loggerMap, null);
	}
	
	/**
	 * Enviar request al backend
	 */
	public Response sendMessage(DataTransferObject request,Map loggerMap, TransactionLogEvent transactionLogger) throws ServiceException, ConnectionException{
		Response response = null;
		// This cast sits outside the try, so a DataTransferObject that is not a BIRequest escapes
		// as a plain ClassCastException instead of a ConnectionException.
		BIRequest biRequest=(BIRequest)request;
		try {
			// The outgoing data is recorded before sending, so it is kept even when send fails.
			txLoggerMsgToHost(transactionLogger, serialize(biRequest.getData()));
			response = send(biRequest, transactionLogger);
			// The reply is recorded only on success; on failure each catch records the exception
			// type and error code instead.
			txLoggerMsgFromHost(transactionLogger, serialize(response));
			// Logs whatever diferenciaMillis last held, so a subclass that does not set it reports
			// a stale value or zero.
			logger.info("Tiempo (ml): " + diferenciaMillis, loggerMap);
			return response;
		} catch(BIServiceException e) {
			txLoggerMsgFromHost(transactionLogger, "BIServiceException : " + e.getErrorCode());
			logger.error("Error de negocio: "+e.getErrorCode(),loggerMap,e);
			throw e;
		} catch(BackendWarningException e) {
			txLoggerMsgFromHost(transactionLogger, "BackendWarningException : " + e.getErrorCode());
			logger.error("Error de negocio: "+e.getErrorCode(),loggerMap,e);
			throw e;
		} catch(BackendErrorException e) {
			txLoggerMsgFromHost(transactionLogger, "BackendErrorException : " + e.getErrorCode());
			logger.error("Error de negocio: "+e.getErrorCode(),loggerMap,e);
			throw e;
		} catch (CommunicationReceiveException communicationException) {
			// problema de recepcion de la respuesta de backend
			// estado de la transaccion desconocido
			txLoggerMsgFromHost(transactionLogger, "CommunicationReceiveException : " + communicationException.getErrorCode());
			ConnectionException e =new ConnectionException(null, false, communicationException);
			// Send status 2 marks every case where the backend may have processed the request;
			// only the send failure below uses 1.
			e.setSendStatus(2);
			logger.error("Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ", loggerMap, communicationException);
			throw e; 
		} catch (CommunicationSendException communicationException) {
			// falla el envio del mensaje
			txLoggerMsgFromHost(transactionLogger, "CommunicationSendException : " + communicationException.getErrorCode());
			ConnectionException e =new ConnectionException(null, false, communicationException);
			e.setSendStatus(1);
			logger.error("Falla el envio del mensaje  ", loggerMap, communicationException);
			// Status 1 together with noConnectionToHost marks a message that never left, the only
			// case flagged this way.
			e.setNoConnectionToHost(true);
			throw e; 
		} catch (ServiceException communicationException) {
			// problema de comunicacion imprevisto.
			// estado de la transaccion desconocido
			txLoggerMsgFromHost(transactionLogger, "ServiceException : " + communicationException.getErrorCode());
			ConnectionException e =new ConnectionException(null, false, communicationException);
			e.setSendStatus(2);
			logger.error("Problema de comunicacion imprevisto, Estado de la transaccion desconocido ", loggerMap, communicationException);
			throw e; 
		} catch (Exception exception) {
			// unknown exception
			txLoggerMsgFromHost(transactionLogger, "Exception : " + exception.getCause());
			ConnectionException e =new ConnectionException(null, false, exception);
			e.setSendStatus(2);
			logger.error("Error imprevisto, Estado de la transaccion desconocido ", loggerMap, exception);
			throw e; 
		} 
	}
	
	/**
	 * Each connector performs the backend call here, sets inicioMillis and diferenciaMillis around
	 * it and returns the reply; sendMessage classifies whatever it throws.
	 */
	protected abstract Response send(BIRequest request, TransactionLogEvent transactionLogger) throws Exception;
}
