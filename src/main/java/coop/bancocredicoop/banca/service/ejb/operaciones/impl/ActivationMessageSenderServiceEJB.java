/*
 * Sends an operation's activation messages to the host one at a time and records the results on
 * the operation and its TEFs. sendActivationMessageToHost registers the operation with
 * OperationActivationSynchronizer and builds the message list. For each message it calls
 * lockOperationMessageToSend, sends the message and marks that message's row accepted. For
 * online-activation types it then reads the per-TEF codes in the host response. One TEF iterator,
 * in TefComparator order, is shared across all messages and the failure handlers, so each step
 * continues from where the previous one stopped. The per-message rows live in a lock table reached
 * through named queries and keyed by operation id and message number.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.BatchOperationExecution;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.framework.exceptions.OperationLockedException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.operation.activation.impl.OperationActivationSynchronizer;
import com.dorberio.cbank.services.operation.activation.impl.OperationAlreadySentException;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Responsable de hacer el envio de mensajes al host para la activacion de operaciones
 */
@Stateless
@Remote(ActivationMessageSenderService.class)
@Local(ActivationMessageSenderServiceLocal.class)
@RemoteBinding(jndiBinding = "ActivationMessageSenderServiceEJB/remote")
@LocalBinding(jndiBinding = "ActivationMessageSenderServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ActivationMessageSenderServiceEJB extends PersistenceService 
	implements ActivationMessageSenderService, ActivationMessageSenderServiceLocal {

	 static Logger logger = Logger.getLogger(ActivationMessageSenderServiceEJB.class);
	 	
	/**
	 * Supplies the TransactionLogEvent built from the caller's loggerMap; that event is passed to
	 * every host send.
	 */
	@EJB private LoggerServiceLocal lsl;
	/**
	 * Persistence unit used both for entity lookups and for reading the text of the lock-table
	 * named queries.
	 */
	@PersistenceContext(unitName="A0") private EntityManager manager;
	
	/**
	 * Per-message states written to the lock table. lockOperationMessageToSend lets a message go
	 * out only when it has no row yet or its row holds the DISPONIBLE or TRANSMITIENDO value. Any
	 * other value raises OperationLockedException.
	 */
	private static String MENSAJE_A_HOST_TRANSMITIENDO = "T";
	private static String MENSAJE_A_HOST_ACEPTADO = "A";
	private static String MENSAJE_A_HOST_DISPONIBLE = "D";
	private static String MENSAJE_A_HOST_ERROR_AL_TRANSMITIR = "E";

	private void logOk(String message) {
		logger.info(message + ".............[ OK ]\n");
	}

	private void logFail(String message) {
		logger.error(message +".............[ FAIL ]\n");
	}
	
	/**
	 * Failures reach the caller as an Exception whose message is a key. A duplicate activation
	 * gives "operation.activation.already.sent", a host rejection of message 1 is rethrown as is,
	 * and anything else gives "operation.activation.error". Helper methods are called directly on
	 * this, not through the container proxy, so their transaction attributes do not start new
	 * transactions here.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void sendActivationMessageToHost(Long operationId, Long operatorId, Map loggerMap) throws Exception {
		OperacionSettingsServiceLocal ossl = (OperacionSettingsServiceLocal) 
			ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
		
		MessageManagerServiceLocal mmsl = (MessageManagerServiceLocal) 
			ServiceLocator.getInstance().getLocalEJBInstance(MessageManagerService.class);
		
		OperacionActivacionServiceLocal oasl = (OperacionActivacionServiceLocal) 
			ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
		
		// Message numbers start at 1 and match the message-number column of the lock table. Only a
		// rejection of message 1 aborts the whole activation.
		int messagesNumber = 1;
		boolean wasClosedTransaction = false;
		// Holds a description of the current step, so the generic catch can log where the failure
		// happened.
		String message = "";
		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		Operacion operacion = null;
		Operador operador = null;
		boolean batchSendableOperation = false;
		// Guards the finally block. If addOperation fails, for example because another call
		// already holds the operation, that other call's entry is left in place.
		boolean registered = false;
		
		try {
			operacion = (Operacion) super.get(manager, Operacion.class, operationId);
			// Registered before anything else. Once registered, the finally block removes it on
			// every exit, including failures. OperationAlreadySentException is reported as
			// "operation.activation.already.sent".
			OperationActivationSynchronizer.getInstance().addOperation(operacion, "ENVIADO_sendActivationMessageToHost");
			registered = true;
			operador = (Operador) super.get(manager, Operador.class, operatorId);
			TipoOperacion tipoOperacion = operacion.getTipoOperacion();
			Short bufferSize = tipoOperacion.getMessageBufferSize();
			boolean sendsConfirmationMail = tipoOperacion.getSendConfirmationMail();
			boolean hasOnlineActivation = tipoOperacion.getHasOnLineActivation();
			message = "Enviando mensaje de activacion de " + tipoOperacion.getShortDescription() + "\n";
			logger.info(message);
			
			// Types without online activation are moved to the in-transmission state before any
			// message is built. Online types get their state only after the TEF responses are
			// read.
			if (!hasOnlineActivation) {
				String messageCodeForStateOperation = "BCCLBI-300";
				ossl.setOperationStateInTransmissionToHost(
						operacion, operador, messageCodeForStateOperation, loggerMap);
			} 
			
			message = "Construyendo mensajes";
			// The order of this list fixes the message numbers used in the lock table.
			List hostMessageList = MessageConstructor.getInstance().activarOperacion(operador, operacion);
			logOk(message);
			// The TreeSet orders the TEFs so that response slot n of each message maps to the next
			// TEF. Any TEFs that the comparator treats as equal collapse into one entry.
			TreeSet tefTreeSet = new TreeSet(new TefComparator());
			tefTreeSet.addAll(operacion.getTefs());
			Iterator tefIterator = tefTreeSet.iterator();
			wasClosedTransaction = true;
			Iterator hostMessagesIterator = hostMessageList.iterator();
			int tefsAceptadas = 0;	
			boolean hasConnectionToHost = true;	
			boolean isItOperatonStateLocked = false;	
			BusinessException errorSendMessageToHost = null;
			
			

			try {
				while (hostMessagesIterator.hasNext()) {
					MessageToHost messageItem = (MessageToHost) hostMessagesIterator.next();
					Collection hostResponse = null;
					
					
					// Set before locking, so a failed lock is logged with the operation id and
					// message number.
					message ="Locking menssage operation, operation id"+operacion.getId()+", message number" +messagesNumber; 
					// A conflicting row throws OperationLockedException, which ends the loop;
					// later messages are not sent.
					lockOperationMessageToSend(operacion,messagesNumber);
					
					message = "Enviando mensaje(s) al host";
					// A ConnectionException thrown here skips the rest of the loop. The current
					// message number and iterator position are handed to handleConnectionFailure.
					hostResponse = mmsl.sendMessage(messageItem, event);
					logOk(message);
					
					// The row is marked accepted as soon as the send returns, before
					// checkHostResponse. A message the host rejects still ends with this state.
					updateStateOperationMessage(operacion.getId(),(short)messagesNumber,MENSAJE_A_HOST_ACEPTADO);
					
					if (hasOnlineActivation) {
						String messageCodeForState = "";
						String messageCodeForStateFrom = "";
						Iterator hostResponseIterator = hostResponse.iterator();
						
						// Only the first response map is read. If the response is empty, this
						// message consumes no TEFs and later messages start their slots earlier in
						// the iterator.
						if(hostResponseIterator.hasNext()) {
							Map hostResponseMap = (HashMap) hostResponseIterator.next();
							
							// Each message covers at most bufferSize TEFs, and their codes are
							// read from keys "BINCOD0", "BINCOD1" and so on. For example, with
							// bufferSize 10 and 25 TEFs, message 1 covers TEFs 1–10, message 2
							// covers 11–20 and message 3 covers 21–25.
							for (int tefNumber = 0; ((tefNumber < bufferSize.intValue()) && tefIterator.hasNext()); tefNumber++) {
								String hostReponseCodeError = (String) hostResponseMap.get("BINCOD" + tefNumber);
								int tefResponseCode = 0;
							
								// For the transfer-by-cash type the code is not parsed and stays
								// 0, so every TEF of that type is accepted. For other types, a
								// missing or non-numeric code throws NumberFormatException, which
								// ends in the generic error.
								if (!operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA)) {					
									tefResponseCode = Integer.valueOf(hostReponseCodeError).intValue();
								} 
								
								// The prefix of the state code depends on the operation type: the
								// prepaid-card deposit type uses its own prefix.
								if (operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_TARJETA_PRECARGADA_DEPOSITO)) {
									messageCodeForStateFrom = "CABAL";
								} else {
									messageCodeForStateFrom = "ASSET";
								}

								Tef tef = (Tef) tefIterator.next();
								
								// A code of "0" accepts the TEF and adds to tefsAceptadas. A code
								// such as "15" rejects it, and the state code becomes the prefix
								// followed by "-15".
								if (tefResponseCode == 0) {
									messageCodeForState = messageCodeForStateFrom + "-" + "0"; 
									oasl.setOperationTefAccepted(operacion, tef, operador, messageCodeForState, loggerMap);
									tefsAceptadas++;
								} else {
									messageCodeForState = messageCodeForStateFrom + "-" + hostReponseCodeError;
									oasl.setOperationTefRejected(operacion, tef, operador, messageCodeForState, loggerMap);
								}
							}
						}	
					}
					
					// A rejection of message 1 propagates to the outer handler, which marks the
					// whole operation rejected. A rejection of a later message is only logged, and
					// the loop goes on.
					try {
						mmsl.checkHostResponse(hostResponse);
					} catch (OperationRejectedByHostException e) {
						logger.error("El mensaje fue rechazado ",e);
						if (messagesNumber == 1) {
							throw e;
						} else {
							logger.info("El mensaje " + messagesNumber + " ha sido rechazado con el codigo " + e.getMessage());
						}
					}
					
					messagesNumber++;
				}
				
			} catch (ConnectionException ce){
				logger.error("",ce);
				hasConnectionToHost=false;
				errorSendMessageToHost=ce;
				handleConnectionFailure(ce, operacion, operador, messagesNumber, tefIterator, tefsAceptadas,
						bufferSize.intValue(), hasOnlineActivation, loggerMap);

			} catch (OperationLockedException ole) {
				logger.error("",ole);
				isItOperatonStateLocked=true;
				errorSendMessageToHost=ole;
			}
		  		
			// There are three outcomes. If every message went out, the final state is set. If a
			// lock conflict occurred, markUnavailable runs. If the connection failed, nothing more
			// is done here apart from the rethrow below.
			if(hasConnectionToHost && !isItOperatonStateLocked){
				
				if (hasOnlineActivation) {
					
					// The count of accepted TEFs picks between the full, partial and no-acceptance
					// codes; see setOperationState.
					setOperationState(tefsAceptadas, operacion, operador, loggerMap);
					// The compensation date is updated only after a complete run for online types.
					oasl.updateCompensationDate(operationId);
					
					if (sendsConfirmationMail) {
						oasl.sendConfirmationMail(operacion, operador, false, loggerMap);
					}
					
				} else {
					
					// Non-online types end in the processing-by-host state. Their mail is sent
					// with the flag set to true, while online types pass false.
					String messageCodeForStateOperation = "BCCLBI-400";
					ossl.setOperationStateInProcessingByHost(operacion, operador, messageCodeForStateOperation, loggerMap);
					
					if (sendsConfirmationMail) {
						oasl.sendConfirmationMail(operacion, operador, true, loggerMap);
					}
				}
				
			}else if(isItOperatonStateLocked){
					// The current message number is passed so that markUnavailable can overwrite
					// the conflicting row, and the iterator is passed so it can handle the TEFs
					// not yet reached.
					markUnavailable(loggerMap, messagesNumber, operacion, operador, batchSendableOperation, tefIterator,
							tefsAceptadas, errorSendMessageToHost);
			}
			
			// The ConnectionException is rethrown here, and the generic catch turns it into
			// "operation.activation.error".
			if (!hasConnectionToHost) {					 
				throw errorSendMessageToHost;
			}
						
		} catch (OperationRejectedByHostException ore) {
			logger.error("",ore);
			String messageCodeForStateOperation = "ASSET-" + ore.getMessage();
			ossl.setOperationStateRejected(operacion, operador, messageCodeForStateOperation, loggerMap);
			throw ore;

		} catch (OperationAlreadySentException e) {
			logger.error(e.getMessage(), e);
			throw new Exception("operation.activation.already.sent");

		} catch (Exception e) {
			logFail(message);
			logger.error("Message Exception [" + e.getClass() + "]:" + e.getMessage(), e);
			throw new Exception("operation.activation.error");

		} finally {
			// This runs on every exit after registration, including failures, so the operation can
			// be sent again later.
			if (registered) {
				OperationActivationSynchronizer.getInstance().removeOperation(operacion);
			}
		}
	}

	private void markConnectionUnavailable(Map loggerMap, int messagesNumber, Operacion operacion, Operador operador,
			boolean batchSendableOperation, boolean hasOnlineActivation, Iterator tefIterator, int tefsAceptadas,
			BusinessException errorSendMessageToHost) throws Exception, BusinessException {
		if (hasOnlineActivation) {
			
			rejectRemainingTefNoConnection(tefIterator, operacion, operador, loggerMap);
			setOperationState(tefsAceptadas, operacion, operador, loggerMap);
			updateStateOperationMessage(operacion.getId(),(short)messagesNumber,MENSAJE_A_HOST_ERROR_AL_TRANSMITIR);
			
			
		} else {				
			if (batchSendableOperation) {
				updateStateOperationMessage(operacion.getId(),(short)messagesNumber,MENSAJE_A_HOST_DISPONIBLE);
				throw errorSendMessageToHost; 	

			}	else {
				
				rejectRemainingTefNoConnection(tefIterator, operacion, operador, loggerMap);
				setOperationState(0, operacion, operador, loggerMap);
				updateStateOperationMessage(operacion.getId(),(short)messagesNumber,MENSAJE_A_HOST_ERROR_AL_TRANSMITIR);
			}
		}
	}
	
	
	/**
	 * When the batch flag is set, the message row goes back to DISPONIBLE and the original error
	 * is rethrown. Otherwise every TEF left in the iterator is set to confeccionada, and the
	 * operation is accepted with the partial-acceptance code. The conflicting message row is then
	 * overwritten with ACEPTADO.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void markUnavailable(Map loggerMap, int messagesNumber, Operacion operacion, Operador operador,
			boolean batchSendableOperation, Iterator tefIterator, int tefsAceptadas,
			BusinessException errorSendMessageToHost) throws Exception, BusinessException {
		
		OperacionSettingsServiceLocal ossl = (OperacionSettingsServiceLocal) 
		ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

		if (batchSendableOperation) {
			updateStateOperationMessage(operacion.getId(), (short) messagesNumber,MENSAJE_A_HOST_DISPONIBLE);
			throw errorSendMessageToHost;
		} else {

			// This is the same code that setOperationState uses when only some TEFs were accepted.
			String message = "ASSET-10";
			setOperationTefStateConfeccionada(tefIterator, operacion, operador, message, loggerMap);
			ossl.setOperationStateAccepted(operacion, operador, message, loggerMap);
			updateStateOperationMessage(operacion.getId(), (short) messagesNumber,MENSAJE_A_HOST_ACEPTADO);

		}
	}

	/**
	 * Drains the iterator and applies the single CONFECCIONAR action to each remaining TEF through
	 * setTefNewEstates. The iterator is left exhausted.
	 */
	private void setOperationTefStateConfeccionada(Iterator tefIterator, Operacion operacion, Operador operador, String messageCode, Map loggerMap)
		throws Exception {
		
		OperacionServiceLocal osl = (OperacionServiceLocal) 
			ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		
		while (tefIterator.hasNext()) {
			Tef tef = (Tef) tefIterator.next();
			String message = "Actualizando el estado de la TEF " + tef.getId() + " a \"CONFECCIONADA\"";
			Long[] actions = { PKConstants.ACCION_OPERACION_CONFECCIONAR };
			String[] messageCodesForStates = {messageCode};
			osl.setTefNewEstates(operacion.getId(), tef.getId(), actions, messageCodesForStates, operador.getId(), loggerMap);
			logOk(message);
		}
		
	}
	
	/**
	 * The operation is re-read by primary key so the total is counted from its stored TEFs. For
	 * example, with 25 TEFs, 25 accepted gives the full code, 10 gives the partial code and 0
	 * gives "BCCLBI-220". An operation with no TEFs and 0 accepted matches the full case.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setOperationState(int tefsAceptadas, Operacion operacion, Operador operador, Map loggerMap)	throws Exception {
		
		OperacionSettingsServiceLocal ossl = (OperacionSettingsServiceLocal) 
			ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
		Operacion operacionTef = retrieveByPK(manager, Operacion.class, operacion.getId());
		String messageCodeForStateOperation;
		if (tefsAceptadas == operacionTef.getTefs().size()) {
			messageCodeForStateOperation = "ASSET-0";
		} else if (tefsAceptadas > 0) {
			messageCodeForStateOperation = "ASSET-10";
		} else {
			messageCodeForStateOperation = "BCCLBI-220";
		}
		
		ossl.setOperationStateAccepted(operacion, operador, messageCodeForStateOperation, loggerMap);
	}

	private void updateBatchOperationExecution(Operacion operacion, String executorName){
		try {
			BatchOperationExecution batchOperationExecution = 
				(BatchOperationExecution) super.get(manager, BatchOperationExecution.class, operacion.getBatchOperationExecution().getId());
			batchOperationExecution.setRealExecutionDate(new Date(System.currentTimeMillis()));
			batchOperationExecution.setWasCompleted(new Boolean(true));				
			super.persist(manager, batchOperationExecution);
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
		}
	}
		
	private boolean isBatchOperation(TipoOperacion tipoOperacion) {
		return (tipoOperacion.getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)
				|| tipoOperacion.getBusinessPK().equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH));
	}

	/**
	 * Rejects every TEF still in the iterator with "BCCLBI-230" and exhausts it, so any later
	 * drain of the same iterator does nothing.
	 */
	private void rejectRemainingTefNoConnection(Iterator tefs, Operacion operacion, 
			Operador operador, Map loggerMap) throws Exception {
		
		OperacionActivacionServiceLocal oasl = (OperacionActivacionServiceLocal) 
			ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);

		while (tefs.hasNext()) {
			Tef tef = (Tef) tefs.next();
			String messageCodeForState = "BCCLBI-230";
			oasl.setOperationTefRejected(operacion, tef, operador, messageCodeForState, loggerMap);
		}
	}	
	
	
	
	
	/**
	 * Lock the message operation to be sent,
	 * if the operation message is not in a suitable estate 
	 * throw the exception OperationLockedException
	 * 
	 */ 
	 @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void lockOperationMessageToSend(Operacion operacion, int messagesNumber)throws Exception{
		String message = "";
		String currentoperationStatusCode = null;
		BancaPreparedStatement bancaPreparedStatement = null;
		
		try {
			message = "Finding NamedQuery : operation.locked.select.by.operationId.and.messageNumber";
			NamedQuery namedQuery = new NamedQuery(Operacion.class, "operation.locked.select.by.operationId.and.messageNumber");
			String query = getQueryString(manager, namedQuery);
			// Line breaks and tabs in the named query text are turned into spaces before the
			// statement is prepared.
			query = query.replace('\n', ' ');
			query = query.replace('\t', ' ');
			message = "Buildind query : " + query;
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1,operacion.getId().longValue());
			bancaPreparedStatement.setShort(2, (short)messagesNumber);

			ResultSet rs = bancaPreparedStatement.executeQuery();
			// If several rows match, the value from the last row is the one used.
			while(rs.next()) {
				currentoperationStatusCode = rs.getString("OPE_BLO_ESTADO_MENSAJE");
			}
			rs.close();
			boolean isItOperationStateAvailable =MENSAJE_A_HOST_DISPONIBLE.equals(currentoperationStatusCode);
			boolean isItOperationStateTransmit=MENSAJE_A_HOST_TRANSMITIENDO.equals(currentoperationStatusCode);
			
			// A null state means no row exists yet, so a new row is inserted below. D and T update
			// the existing row to T.
			if(currentoperationStatusCode!=null && !isItOperationStateAvailable && !isItOperationStateTransmit){
				message = "El mensaje de la operacion  id=" + operacion.getId() + 
						   ", mensaje=" + messagesNumber + " no se encuetra en un estado disponible para el envio, estado actual=" + currentoperationStatusCode;
				logger.warn(message);
				throw new OperationLockedException(message, new Throwable());
			}
			if (isItOperationStateAvailable || isItOperationStateTransmit){
				updateStateOperationMessage(operacion.getId(),(short)messagesNumber,MENSAJE_A_HOST_TRANSMITIENDO);	
			}else{
				insertStateOperationMessage(operacion.getId(),(short)messagesNumber,MENSAJE_A_HOST_TRANSMITIENDO);
			}
			
					
			
		} catch ( OperationLockedException e) {
			logger.error(message, e);
			throw e; 
			
		} catch (Exception e) {
			logger.error(message +".............[ FAIL ]\n", e);
			throw e;
			
		} finally {
			// The statement is closed on every path. The ResultSet is closed explicitly only when
			// the read succeeds.
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
			
	}
	
	
	
	
	/**
	 * Parameters are bound in this order: operation id, message number, state, timestamp. The
	 * named query's placeholders must keep the same order.
	 */
	private boolean insertStateOperationMessage(long operationId, short messageNumber, String newMessageState) throws Exception {
		BancaPreparedStatement bancaPreparedStatement = null;
		String message = "";
		
		try {
			message = "Finding NamedQuery : operation.locked.insert";
			NamedQuery namedQuery = new NamedQuery(Operacion.class, "operation.locked.insert");
			String query = getQueryString(manager, namedQuery);
			query = query.replace('\n', ' ');
			query = query.replace('\t', ' ');
			message = "Buildind query : " + query;
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, operationId);
			bancaPreparedStatement.setShort(2, messageNumber);
			bancaPreparedStatement.setString(3, newMessageState);
			bancaPreparedStatement.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			message = "Executing query : " + query;
			return bancaPreparedStatement.execute();

		} catch (Exception e) {
			logger.error(message + ".............[ FAIL ]\n", e);
			throw e;

		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}	
	}

	/**
	 * Parameters are bound in this order: state, timestamp, operation id, message number. This
	 * differs from the insert, so each named query must keep its own placeholder order. Only
	 * SQLException is logged here before it propagates.
	 */
	public boolean updateStateOperationMessage(
			long operationId, 
			short messageNumber, 
			String newMessageState) throws SQLException {
		
		BancaPreparedStatement bancaPreparedStatement = null;
		String message = "";
		
		try {
			message = "Finding NamedQuery : operation.locked.update";
			NamedQuery namedQuery = new NamedQuery(Operacion.class, "operation.locked.update");
			String query = getQueryString(manager, namedQuery);
			query = query.replace('\n', ' ');
			query = query.replace('\t', ' ');
			message = "Buildind query : " + query;
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setString(1, newMessageState);
			bancaPreparedStatement.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			bancaPreparedStatement.setLong(3, operationId);
			bancaPreparedStatement.setShort(4, messageNumber);
			message = "Executing query : " + query;
			return bancaPreparedStatement.execute();

		} catch (SQLException e) {
			logger.error(message + ".............[ FAIL ]\n", e);
			throw e;

		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}	
	}

	
	/**
	 * Applies the single TRANSMITIR_A_HOST action to one TEF, using the state code supplied by the
	 * caller.
	 */
	private void setTefStateSentToProcessing(Tef tef, Operacion operacion, 
			Operador operador, String messageCode, Map loggerMap) throws Exception {
		String message = "Actualizando el estado de la TEF " + tef.getId() + " a \"ENVIADA A PROCESO\"";
		Long[] actions = {PKConstants.ACCION_OPERACION_TRANSMITIR_A_HOST};
		String[] messageCodesForStates = {messageCode};
		OperacionServiceLocal osl = (OperacionServiceLocal) 
		ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		osl.setTefNewEstates(operacion.getId(), tef.getId(), actions, messageCodesForStates, operador.getId(), loggerMap);
		logOk(message);
	}
	
	
	/** 
	 * Handle operation when the conection to the host fails	
	 * @throws Exception 
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void handleConnectionFailure(ConnectionException ce, Operacion operacion, Operador operador, 
			int msgNbr, Iterator tefIterator, int tefsAceptadas, int tefsInMsg, boolean hasOnlineActivation,
			Map loggerMap) throws Exception{
		OperacionSettingsServiceLocal ossl = (OperacionSettingsServiceLocal) 
			ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
		String msgCode = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_ERROR_DE_COMUNICACION);
		// send status 1: the message already reached the host
		if(ce.getSendStatus() == 1) {
			try {
				ossl.setOperationStateAccepted(operacion, operador, msgCode, loggerMap);
				rejectRemainingTefNoConnection(tefIterator, operacion, operador, loggerMap);
				updateStateOperationMessage(operacion.getId(),(short)msgNbr,MENSAJE_A_HOST_ERROR_AL_TRANSMITIR);
			} catch (Exception e) {
				logger.error("handleConnectionFailure.............[ FAIL ]\n", e);
				throw e;
			}
		} else {
			if(0 < tefsAceptadas) {
				ossl.setOperationStateAccepted(operacion, operador, msgCode, loggerMap);
			} else if (hasOnlineActivation) {
				ossl.setOperationStateInTransmissionToHost(operacion, operador, msgCode, loggerMap);
			}
			// For example, with a buffer of 10 and 25 TEFs, a failure on message 2 sends TEFs
			// 11–20 to processing and rejects TEFs 21–25.
			for(int i=0; tefIterator.hasNext() && i < tefsInMsg; i++) {
				Tef tef = (Tef)tefIterator.next();
				setTefStateSentToProcessing(tef, operacion, operador, msgCode, loggerMap);
			}
			rejectRemainingTefNoConnection(tefIterator, operacion, operador, loggerMap);
		}
	}
}
