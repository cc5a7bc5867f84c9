package coop.bancocredicoop.banca.service.ejb.connector.impl;

import com.dorberio.cbank.framework.exceptions.MessageException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.connector.messages.handlers.MessageHandler;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

/**
 * Remote connector; it has no ESB variants, which are declared only on ConnectorServiceLocal.
 */
public interface ConnectorService {
    /**
     * Permite definir un handler
     */
    public void setHandler(MessageHandler handler) throws RemoteException;

    /**
     * Mencanica estandar de sendMessage, la cual obtiene el processTypeCode mediante el handler
     * 
     * @param messageTag
     *            de inicio de transaccion
     */
    public Collection sendMessage(String messageTag, TransactionLogEvent transactionLogEvent) throws ConnectionException, MessageException,RemoteException;

    /**
     * Mendcanica de envio de mensaje completa It allows you to send whole message in order to get the process the handler has to
     * deal with
     * 
     * @param message
     *            Contains the whole message to send
     * @return Collection which contains the responses, there may be more than just one message per collection. These messages
     *         could be requests and/or responses
     */
    public Collection sendMessage(Map message, TransactionLogEvent transactionLogEvent) throws ConnectionException, MessageException,RemoteException;
}
