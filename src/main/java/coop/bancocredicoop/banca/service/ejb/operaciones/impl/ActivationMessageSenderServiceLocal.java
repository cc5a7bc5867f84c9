package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.services.connector.ConnectionException;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

/**
 * Local view of the activation sender, including the host-retry and locking steps used while
 * sending.
 */
public interface ActivationMessageSenderServiceLocal {

	/**
	 * Sends an activation message to host.
	 * 
	 * @param idOperation
	 *            operation id
	 * @param idOperator
	 *            operator id
	 * @param params
	 *            key=name of the parameter, value=value of the parameter.
	 */
	public void sendActivationMessageToHost(Long idOperation, Long idOperator, Map params) throws Exception;

	/**
	 * Updates an operation sent to host
	 * 
	 * @param idMessage
	 * @param newStatus
	 * @param statusMessage
	 * @throws SQLException
	 */
	public boolean updateStateOperationMessage(long idMessage, short newStatus, String statusMessage) throws SQLException;

	/**
	 * Locks the operation's message for the given host before sending.
	 */
	public void lockOperationMessageToSend(Operacion operation, int hostNumber) throws Exception;

	/**
	 * Handles a failed connection to a host; the iterator and retry limit let it move on to the
	 * next host or retry the current one.
	 */
	public void handleConnectionFailure(ConnectionException e, Operacion operation, Operador operator, int msgNbr, Iterator parsedConfiguration, int hostNumber, int maxSocketSenderRetries, boolean activateNormalMode, Map params) throws Exception;

	public void setOperationState(int stateId, Operacion operation, Operador operator, Map params) throws Exception;

	/**
	 * Marks a host unavailable and continues with the remaining parsed host configuration.
	 */
	public void markUnavailable(Map params, int hostNumber, Operacion operation, Operador operator, boolean activateNormalMode, Iterator parsedHostConfiguration, int maxSocketSenderRetries, BusinessException businessException) throws Exception, BusinessException;

}
