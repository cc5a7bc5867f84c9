/*
 * Stateless EJB that sends text messages to a backend through a MessageSender obtained from
 * ServiceProvider and deserializes the XStream reply into a ResponseTO. It copies the outgoing and
 * incoming text into an optional TransactionLogEvent. The two sendMessage methods pass the reply
 * data to the MessageHandler stored by setHandler, so setHandler must be called first. The
 * sendMessageESB overloads resolve a sender by class or by name, and each of them calls one
 * private method that returns the ResponseTO. Transport failures become a ConnectionException
 * carrying a send status and a no-connection flag, while backend business exceptions pass through
 * unchanged.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl;

import com.dorberio.cbank.framework.exceptions.esb.BIServiceException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.connector.messages.handlers.MessageHandler;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.CommunicationReceiveException;
import coop.bancocredicoop.common.exception.CommunicationSendException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.util.Collection;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Remote(value = ConnectorService.class)
@Local(value = ConnectorServiceLocal.class)
@Stateless
@RemoteBinding(jndiBinding = "ConnectorServiceEJB/remote")
@LocalBinding(jndiBinding = "ConnectorServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ConnectorServiceEJB implements ConnectorService, ConnectorServiceLocal {

    static Logger logger = Logger.getLogger(ConnectorServiceEJB.class);

    /**
     * Turns maps into request text and reply data into result collections for both sendMessage
     * methods. It stays null until setHandler runs, and those methods use it without a null check.
     */
    private MessageHandler handler;

    @Override
    public void setHandler(MessageHandler handler) {
        // The handler's class is read for the log line, so a null argument throws
        // NullPointerException before the field is set.
        logger.debug("Seteando el handler: " + handler.getClass().toString());
        this.handler = handler;
    }

    /**
     * Sends the raw text and replaces the reply with the data field of its deserialized
     * ResponseTO. Both texts are recorded when a logger is given, and the handler turns the data
     * into the returned collection. msg only labels the current step in debug lines. Send status
     * by catch: 2 for a receive failure or any other ServiceException, 1 with noConnectionToHost
     * for a send failure, 0 with noConnectionToHost for a MessageException, whose message key is
     * copied across.
     */
    @Override
    public Collection sendMessage(String message, TransactionLogEvent transactionLogger) throws ConnectionException, com.dorberio.cbank.framework.exceptions.MessageException {
        Collection result = null;
        String msg = "";

        try {
            msg = "Sending message & building output message";
            Message hostMessage = MessageImpl.newInstance(message);
            MessageSender service = getSender(hostMessage);
            
            String output = service.send(hostMessage).getText();
            
            ResponseTO response = XStreamSerializer.getInstance().deserializeResponse(output);
            output = response.getData(); 
            
            logger.debug(new StringBuilder().append("Built Output message: ").append(output).toString());
            logger.debug(msg);

            msg = "Loggin conecction properties";

            // A missing transaction logger is not an error; only a warning naming the step is
            // written.
            if (transactionLogger != null) {
                transactionLogger.setMessageToHost(message);
                transactionLogger.setMessageFromHost(output);
                logger.debug(transactionLogger.toString());
                logger.debug(msg);
            } else {
                logger.warn(msg);
            }

            result = handler.getOutputMessage(output);

        } catch (CommunicationReceiveException communicationException) {
            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(2);
            logger.error("Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ", communicationException);
            throw e;
        } catch (CommunicationSendException communicationException) {
            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(1);
            logger.error("Falla el envio del mensaje  ", communicationException);
            e.setNoConnectionToHost(true);
            throw e;
        } catch (ServiceException communicationException) {
            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(2);
            logger.error("Problema de comunicacion imprevisto, Estado de la transaccion desconocido ", communicationException);
            throw e;

        } catch (com.dorberio.cbank.framework.exceptions.MessageException me) {
            ConnectionException e = new ConnectionException(null, false, me);
            e.setSendStatus(0);
            e.setNoConnectionToHost(true);
            e.setMessageKey(me.getMessageKey());
            logger.error("Fallo la recuperacion de la respuesta de host ", me);
            throw e;

        }
        return result;
    }

    /**
     * Text starting with SX or IX, e.g. SX0102, goes to the sender registered as
     * arcoMessageSender; any other text, null included, goes to the one registered for the
     * MessageSender class. A lookup failure throws ServiceException, which reaches sendMessage's
     * catch blocks because the call sits inside its try.
     */
    private MessageSender getSender(Message hostMessage) throws ServiceException {
    	if( hostMessage.getText()!= null && (hostMessage.getText().startsWith("SX") || hostMessage.getText().startsWith("IX")) ) {
    		logger.debug("Obteniendo sender arcoMessageSender ["+hostMessage.getText()+"]");
    		return  (MessageSender) ServiceProvider.getInstance().lookupService("arcoMessageSender");
        } else {
        	logger.debug("Obteniendo sender "+MessageSender.class+" ["+hostMessage.getText()+"]");
        	return  (MessageSender) ServiceProvider.getInstance().lookupService(MessageSender.class);
        }
    }

    /**
     * Request text comes from the handler, then the string path runs, so one handler shapes both
     * the request and the result.
     */
    @Override
    public Collection sendMessage(Map message, TransactionLogEvent transactionLogger) throws ConnectionException, com.dorberio.cbank.framework.exceptions.MessageException {
        return sendMessage(handler.getInputMessage(message), transactionLogger);
    }

    /**
     * The two lookups differ only in the key, a registered name or a class; the result is simply
     * cast to MessageSender.
     */
    private MessageSender getMessageSenderInstanceESB(String idSender) throws ServiceException {
        return (MessageSender) ServiceProvider.getInstance().lookupService(idSender);
    }

    private MessageSender getMessageSenderInstanceESB(Class<?> idSender) throws ServiceException {
        return (MessageSender) ServiceProvider.getInstance().lookupService(idSender);
    }

    /**
     * The sender is resolved before anything is logged or sent. A lookup failure gives send status
     * 1 with noConnectionToHost set and leaves transactionLogger untouched.
     */
    @Override
    public <E extends Message> ResponseTO sendMessageESB(E message, Class<?> senderName, TransactionLogEvent transactionLogger) throws BackendWarningException, BackendErrorException, BIServiceException, ConnectionException {

        MessageSender sender;

        try {

            sender = getMessageSenderInstanceESB(senderName);

        } catch (ServiceException communicationException) {
            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(1);
            logger.error("Conector: Falla en la captura del canal  ", communicationException);
            e.setNoConnectionToHost(true);
            throw e;
        }

        return sendMessageESB(message, sender, transactionLogger);

    }

    /**
     * Wraps the text with MessageImpl.newInstance and otherwise works like the class-based
     * overload.
     */
    @Override
    public ResponseTO sendMessageESB(String message, Class<?> senderName, TransactionLogEvent transactionLogger) throws BackendWarningException, BackendErrorException, BIServiceException, ConnectionException {

        Message hostMessage = MessageImpl.newInstance(message);
        MessageSender sender;

        try {

            sender = getMessageSenderInstanceESB(senderName);

        } catch (ServiceException communicationException) {
            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(1);
            logger.error("Conector: Falla en la captura del canal  ", communicationException);
            e.setNoConnectionToHost(true);
            throw e;
        }

        return sendMessageESB(hostMessage, sender, transactionLogger);

    }

    /**
     * Same as the class-based overload, except the sender is looked up by registered name.
     */
    @Override
    public <T extends Message> ResponseTO sendMessageESB(T message, String senderName, TransactionLogEvent transactionLogger) throws BackendWarningException, BackendErrorException, BIServiceException, ConnectionException, BackendWarningException {

        MessageSender sender;

        try {

            sender = getMessageSenderInstanceESB(senderName);

        } catch (ServiceException communicationException) {

            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(1);
            logger.error("Falla en la captura del canal  ", communicationException);
            e.setNoConnectionToHost(true);
            throw e;
        }

        return sendMessageESB(message, sender, transactionLogger);

    }

    /**
     * The payload is the message data when present, else its text, and data must be a String for
     * the cast to succeed. The request goes to the transaction log before sending, so it is kept
     * even when the send fails. The reply is read the same way from the returned MessageBase, and
     * the elapsed send time in milliseconds is logged only after deserialization succeeds.
     */
    private <T extends Message> ResponseTO sendMessageESB(T message, MessageSender sender, TransactionLogEvent transactionLogger) throws BackendWarningException, BackendErrorException, BIServiceException, ConnectionException {

        ResponseTO responseTo = null;
        txLoggerMsgToHost(transactionLogger, message.getData() == null ? message.getText() : (String) message.getData());

        try {

            logger.debug(message.getData() == null ? message.getText() : (String) message.getData());
            long inicioMillis = System.currentTimeMillis();
            MessageBase out = sender.send(message);
            long diferenciaMillis = System.currentTimeMillis() - inicioMillis;

            responseTo = XStreamSerializer.getInstance().deserializeResponse(out.getData() == null ? out.getText() : (String) out.getData());

            logger.info("Tiempo (ml): " + diferenciaMillis);

            txLoggerMsgFromHost(transactionLogger, responseTo.getData());

            return responseTo;

        } catch (BIServiceException e) {
            // Each catch writes a marker with the error code as the host reply, so a failed call
            // still leaves a response entry. The three business exceptions are rethrown unchanged;
            // the communication ones are wrapped with the same statuses as in sendMessage.
            txLoggerMsgFromHost(transactionLogger, "BIServiceException : " + e.getErrorCode());
            logger.error("Error de negocio: " + e.getErrorCode(), e);
            throw e;
        } catch (BackendWarningException e) {
            txLoggerMsgFromHost(transactionLogger, "BackendWarningException : " + e.getErrorCode());
            logger.error("Error de negocio: " + e.getErrorCode(), e);
            throw e;
        } catch (BackendErrorException e) {
            txLoggerMsgFromHost(transactionLogger, "BackendErrorException : " + e.getErrorCode());
            logger.error("Error de negocio: " + e.getErrorCode(), e);
            throw e;
        } catch (CommunicationReceiveException communicationException) {
            txLoggerMsgFromHost(transactionLogger, "CommunicationReceiveException : " + communicationException.getErrorCode());
            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(2);
            logger.error("Problema de recepcion de la respuesta de backend. Estado de la transaccion desconocido  ", communicationException);
            throw e;
        } catch (CommunicationSendException communicationException) {
            txLoggerMsgFromHost(transactionLogger, "CommunicationSendException : " + communicationException.getErrorCode());
            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(1);
            logger.error("Falla el envio del mensaje  ", communicationException);
            e.setNoConnectionToHost(true);
            throw e;
        } catch (ServiceException communicationException) {
            txLoggerMsgFromHost(transactionLogger, "ServiceException : " + communicationException.getErrorCode());
            ConnectionException e = new ConnectionException(null, false, communicationException);
            e.setSendStatus(2);
            logger.error("Problema de comunicacion imprevisto, Estado de la transaccion desconocido ", communicationException);
            throw e;

        } catch (Exception exception) {
            // Catch-all for anything else, including deserialization errors, with status 2. The
            // marker shows the cause, so an exception without one is recorded as Exception : null.
            txLoggerMsgFromHost(transactionLogger, "Exception : " + exception.getCause());
            ConnectionException e = new ConnectionException(null, false, exception);
            e.setSendStatus(2);
            logger.error("Error imprevisto, Estado de la transaccion desconocido ", exception);
            throw e;
        }

    }

    /**
     * Both helpers skip a null logger, then log and swallow any exception from the setter. Audit
     * problems therefore never replace the send result or the exception already being thrown.
     */
    private void txLoggerMsgFromHost(TransactionLogEvent transactionLogger, final String mensaje) {
        try {
            if (transactionLogger != null) {
                transactionLogger.setMessageFromHost(mensaje);
            }
        } catch (Exception e1) {
            logger.error("TransactionLogEvent", e1);
        }

    }

    private void txLoggerMsgToHost(TransactionLogEvent transactionLogger, String mensaje) {

        try {
            if (transactionLogger != null) {
                transactionLogger.setMessageToHost(mensaje);
            }
        } catch (Exception e) {
            logger.error("TransactionLogEvent", e);
        }

    }

}
