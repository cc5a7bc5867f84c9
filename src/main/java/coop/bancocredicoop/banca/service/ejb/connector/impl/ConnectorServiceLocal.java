package coop.bancocredicoop.banca.service.ejb.connector.impl;

import com.dorberio.cbank.framework.exceptions.MessageException;
import com.dorberio.cbank.framework.exceptions.esb.BIServiceException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.connector.messages.handlers.MessageHandler;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.service.core.request.Message;

import java.util.Collection;
import java.util.Map;

/**
 * Local connector that adds ESB sending returning ResponseTO on top of the Collection-based
 * sendMessage.
 */
public interface ConnectorServiceLocal {

    /**
     * Define el handler a utilzar
     * 
     * @param messageHandler
     */
    public void setHandler(MessageHandler messageHandler);

    /**
     * Mencanica estandar de sendMessage, la cual obtiene el processTypeCode mediante el handler
     * 
     * @param messageTag
     *            de inicio de transaccion
     */
    public Collection sendMessage(String messageTag, TransactionLogEvent transactionLogEvent) throws ConnectionException, MessageException;

    /**
     * Mendcanica de envio de mensaje completa It allows you to send whole message in order to get the process the handler has to
     * deal with
     * 
     * @param message
     *            Contains the whole message to send
     * @return Collection which contains the responses, there may be more than just one message per collection. These messages
     *         could be requests and/or responses
     */
    public Collection sendMessage(Map message, TransactionLogEvent transactionLogEvent) throws ConnectionException, MessageException;
    
   
    /**
     * ESB send of a typed Message; clazz is passed with it, and backend warnings and errors come
     * back as separate checked exceptions.
     */
    public <E extends Message> ResponseTO sendMessageESB (E datos, Class<?> clazz, TransactionLogEvent transactionLogEvent ) throws BackendWarningException, BackendErrorException, BIServiceException, ConnectionException;
    
    /**
     * ESB send identified by a message tag alone, with no request object; clazz is passed as in
     * the typed overload.
     */
    public ResponseTO sendMessageESB (String messageTag, Class<?> clazz, TransactionLogEvent transactionLogEvent ) throws BackendWarningException, BackendErrorException, BIServiceException, ConnectionException;
    
    /**
     * ESB send of a typed Message under an explicit message tag instead of a class.
     */
    public <T extends Message> ResponseTO sendMessageESB (T datos, String messageTag, TransactionLogEvent transactionLogEvent)
    throws BackendWarningException, BackendErrorException,
    BIServiceException, ConnectionException;
    
}
