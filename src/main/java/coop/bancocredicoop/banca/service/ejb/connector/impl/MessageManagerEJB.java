/*
 * Builds host messages for an operation and sends them through a connector bean obtained by a
 * local lookup, then checks the host's reply. Building a message loads an Operacion and an
 * Operador in one transaction and hands them to MessageConstructor. Sending looks up the
 * MessageHandler registered under the message's handler name, sets it on the connector and passes
 * the message fields through. The first map of the reply holds a BINRPTA code: any non-zero value
 * is turned into OperationRejectedByHostException, with text looked up among ExternalSystemMessage
 * records, and the same records translate message codes into readable errors.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl;

import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.MessageException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.connector.messages.handlers.HandlerMap;
import com.dorberio.cbank.services.connector.messages.handlers.MessageHandler;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.resource.ResourceException;

import org.apache.cxf.common.util.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, published under both a remote and a local
 * JNDI name.
 */
@Stateless
@Remote(MessageManagerService.class)
@RemoteBinding (jndiBinding = "MessageManagerServiceEJB/remote")
@Local(MessageManagerServiceLocal.class)
@LocalBinding (jndiBinding = "MessageManagerServiceEJB/local")
@TransactionManagement (TransactionManagementType.CONTAINER)
public class MessageManagerEJB extends PersistenceService implements MessageManagerService, MessageManagerServiceLocal{
	
	static Logger logger = Logger.getLogger(MessageManagerEJB.class);
    // Holds the result of the most recent sendMessage call; it is assigned and returned there and
    // read nowhere else in this class.
    private Collection messageResult;
    
    @PersistenceContext(unitName = "A0") 
    private EntityManager manager;

    // Appends an OK marker so the step reads as a passed check in the info log; logFail does the
    // same with FAIL at error level.
    private void logOk(String message) {
        logger.info(message + ".............[ OK ]\n");
    }

    private void logFail(String message) {
        logger.error(message + ".............[ FAIL ]\n");
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List getMessage(Long operacionId, Long operadorId) throws Exception {
    	// Both entities are loaded within the same REQUIRED transaction before the constructor
    	// builds the message list from them.
    	Operacion operacion = retrieveByPK(manager, Operacion.class, operacionId);
    	Operador operador = retrieveByPK(manager, Operador.class, operadorId);
    	return MessageConstructor.getInstance().activarOperacion(operador, operacion);
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection sendMessage(MessageToHost msg, TransactionLogEvent transactionLogger) throws Exception, ResourceException, CreateException {
        try {
        	logger.info("Preparando el envio del mensaje=\"" + msg.getMessageHandler() + "\"" );
            logger.info("messageToSend="+ msg);
            // Only the field map and the handler name leave the MessageToHost; callConnector
            // resolves the handler and performs the send.
            messageResult = callConnector(msg.getMessageFields(), msg.getMessageHandler(), transactionLogger);            
            logger.debug("Mensaje obtenido: " + messageResult);
            return messageResult;
        } catch(MessageException e) {
            logger.error("Falla el envio del mensaje", e);
            // Only MessageException is logged here before being rethrown unchanged; every other
            // exception from the send propagates without this log entry.
            throw e;
        }
    }


    /**
     * Manda el mensaje a traves del connector
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    private Collection callConnector(Map messageToSend, String messageHandler, TransactionLogEvent transactionLogger) 
	    		throws NamingException, CreateException, ResourceException, MessageException, ConnectionException {
    	ConnectorServiceLocal connector;
        try {
            // Any lookup failure becomes a CreateException carrying a fixed text, so the original
            // cause survives only in the log.
            connector = (ConnectorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(ConnectorService.class);
        } 
        catch (Exception e1) {
            logger.error("No se pudo obtener una instancia de connector Service", e1);
            throw new CreateException("Error obteniendo la instancia de ConnectorEJB");
        }
        
        HandlerMap handler = HandlerMap.getInstance();
        MessageHandler msgHandler = handler.getHandlerFor(messageHandler);
        // The handler is set on the connector before the send, so the message goes out with the
        // handler named by the caller.
        connector.setHandler(msgHandler);
        logger.debug("Tipo del mensaje: " + messageHandler);
        logger.debug("Envio del mensaje: " + messageToSend);
        try {
			return connector.sendMessage(messageToSend, transactionLogger);
		} catch (MessageException e) {
			logger.error("Falla el envio del mensaje ", e);
			// Wraps the failure in a new MessageException with the same text and the original as
			// its cause.
			throw new MessageException(e.getMessage(), e);
		}
    }
    
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    private void checkHostResponse(int hostResponseCode) throws OperationRejectedByHostException, Exception {
        String message = "Controlando codigo de retorno del host";
        logger.info(message);
        
        // Zero is the only accepted code; negative values, including the -1 left by an empty
        // response, are rejected too.
        if (hostResponseCode != 0) {
            logFail(message);
            logger.error("Host response code: "+hostResponseCode);
            
            String codeNumber = String.valueOf(hostResponseCode);
            // The numeric code, e.g. 57 becoming "57", is converted into the business key used to
            // find its stored description.
            String messageCode = SystemsMessagesCodes.makeASSETCode(codeNumber);

            ExternalSystemMessage extSysMessage = retrieveByBusinessPK(manager, ExternalSystemMessage.class, messageCode);
            
            String errorDescription = null;
            if(extSysMessage !=null) {
                errorDescription = extSysMessage.getMessage();
            }
            else {
                // With no stored record, code 57 yields the description "Error 57".
                errorDescription = "Error " + codeNumber;
            }
            OperationRejectedByHostException hostException = new OperationRejectedByHostException(codeNumber, errorDescription);
            
            logger.error("Rechazando la operacion por [" + errorDescription + "]", hostException);
            throw hostException;
        }
        logOk(message); 
    }

    /**
     * Controla el codigo de retorno generado por el host a partir del
     * primer elemento de la respuesta.
     * En caso negativo lanza excepcion y rechaza la operacion por parte 
     * del host.
     * @param hostResposeCollection
     *            Respuesta del host
     * @throws OperationRejectedByHostException
     *             En caso que no se aprueba la respuesta del host
     * @throws Exception
     *             En caso que no se recibio respuesta del host
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public void checkHostResponse(Collection hostResposeCollection)  throws OperationRejectedByHostException, Exception {
    	// Starts at -1 so that a response without items cannot pass the zero check.
    	int responseCode = -1;
    	if (hostResposeCollection != null) {
    		Iterator responseIterator = hostResposeCollection.iterator();
    		// An empty collection leaves responseCode at -1, which the check rejects.
    		if (responseIterator.hasNext()) {
    			HashMap messageItemMap;
				messageItemMap = (HashMap) responseIterator.next();
				// Only the first map is checked, and BINRPTA must be a numeric String; a missing
				// or non-numeric value makes Integer.valueOf throw NumberFormatException instead
				// of a host rejection.
				responseCode = Integer.valueOf((String) messageItemMap.get("BINRPTA"));
    		}
    		// Delegates to the int overload, which turns a non-zero code into
    		// OperationRejectedByHostException.
    		this.checkHostResponse(responseCode);
    	}
    	else{
    		logger.error("No se recibio una respuesta de host, hostResposeCollection == null");
    		// A null response raises a plain Exception, distinct from the host-rejection exception
    		// that the code check throws.
    		throw new Exception("Null host response");
    	}
    }
    

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public String getMensajeError(String codigoMensaje){
    	String result = "";
    	// A null or empty code skips the lookup, so the method returns that same code unchanged.
    	if (!StringUtils.isEmpty(codigoMensaje)){
    		try {
    			ExternalSystemMessage externalSystemMessage = 
    				retrieveByBusinessPK(manager, ExternalSystemMessage.class, codigoMensaje);
    			
    			if (externalSystemMessage != null){
    				
    				// The stored message is preferred, and the commentary is used only when the
    				// message is empty.
    				if (!StringUtils.isEmpty(externalSystemMessage.getMessage())){
    					result = externalSystemMessage.getMessage();
    				}
    				else {
    					result = externalSystemMessage.getCommentary();
    				}
    			}
    		} catch (Exception e) {
    			// Lookup failures are logged and swallowed, leaving result empty so the code
    			// itself is returned.
    			logger.error("", e);
    		}
    	}
    	// For example, a code with no stored record, or whose lookup failed, is returned as is
    	// instead of an empty string.
    	return "".equals(result)?codigoMensaje:result;
    }
}
