package coop.bancocredicoop.banca.service.ejb.connector.impl;

import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import java.util.Collection;
import java.util.List;

/**
 * Local manager that also offers error-message lookups not found on the remote interface.
 */
public interface MessageManagerServiceLocal {

    /**
     * Sends the message
     * 
     * @param hostMessage
     *            kind of message to send
     * @param transactionLog
     *            TransactionLog event to register the send
     * @return Collection which contains the responses, there may be more than just one message per Collection. These messages could be
     *         requests and/or responses
     */
    public Collection sendMessage(MessageToHost hostMessage, TransactionLogEvent transactionLog) throws Exception;

    /**
     * Checks the declared and resolved code from host to it detects if the operation was made
     * 
     * @param messages
     *            list of messages
     */
    public abstract void checkHostResponse(Collection messages) throws OperationRejectedByHostException, Exception;

    /**
     * @param resolucion
     * @return
     * @ejb:interface-method
     */
    public String getMensajeError(String resolucion);

    /**
     * @param idAdherente
     * @param idMensajeError
     * @return message
     * @ejb:interface-method
     */
    public List getMessage(Long idAdherente, Long idMensajeError) throws Exception;
}
