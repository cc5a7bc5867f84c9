/*
 * Activates an operation by building its host messages, sending them and recording the host's
 * verdict on the operation and each of its TEFs. activar sends every message in order, each
 * covering a block of TEFs, while activarOperacionSimple sends only the first message and accepts
 * or rejects all TEFs at once. Both methods register the operation with
 * OperationActivationSynchronizer before any work and remove it in their finally block, where they
 * also save the transaction log event and run transactional monitoring when the operation type
 * asks for it. The service beans they call are looked up once, in the constructor, and shared by
 * every method. The remaining overrides are empty or return null.
 */
package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefComparator;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.BusinessException;
import com.dorberio.cbank.framework.exceptions.OperationLockedException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.operation.activation.impl.OperationActivationSynchronizer;
import com.dorberio.cbank.services.operation.activation.impl.OperationAlreadySentException;

import coop.bancocredicoop.banca.auditoria.MonitorAuditoria;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.ActivationMessageSenderService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.ActivationMessageSenderServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Controller para las operaciones que se envian a traves de JCAPS
 * 
 */
abstract public class JCAPSController extends OperacionController {
    /**
     * One logger shared by all instances; activation steps log through it with the operation and
     * the logger map.
     */
    private static LoggerBI logger = LoggerBI.getLogger(JCAPSController.class);

    /**
     * State value written for each buffer message right after it is sent, before the host response
     * is checked.
     */
    protected static String MENSAJE_A_HOST_ACEPTADO = "A";

    /**
     * Prefix of the state codes built in activarOperacionSimple, joined to the host code with a
     * dash, as in "ASSET-0". Subclasses can replace it because the field is neither final nor
     * private.
     */
    protected String systemCodeOfMessageSent = "ASSET";

    /**
     * Builds the host messages, sends them and checks the host responses.
     */
    protected MessageManagerServiceLocal messageManagerEJB = null;
    /**
     * Locks each message before sending, records its sent state and handles connection failures
     * and lock conflicts.
     */
    protected ActivationMessageSenderServiceLocal activationMessageSenderEJB = null;
    protected OperationUtilitiesServiceLocal operationUtilitiesEJB = null;

    /**
     * Looks up the three service beans through ServiceLocator, in field order. If a lookup throws
     * ServiceException, the error is only logged, so that field and any later ones stay null.
     */
    public JCAPSController() {
        try {
            messageManagerEJB = (MessageManagerServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(MessageManagerService.class);
            activationMessageSenderEJB = (ActivationMessageSenderServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(ActivationMessageSenderService.class);
            operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(OperationUtilitiesService.class);
        } catch (ServiceException e) {
            // The exception is logged with an empty message and no operation, and construction
            // carries on.
            logger.error("", null, e);
        }
    }

    /**
     * Multi-message activation: the messages are sent in order, and each response is matched
     * against the next block of TEFs in comparator order.
     */
    @Override
    public void activar() throws Exception {

        // One-based number of the message in flight. It is passed to the lock, to the state update
        // and to the failure handlers, so after a failure it points at the message that did not
        // complete.
        int messagesNumber = 1;
        // Holds the current step's text, mainly for the info logs.
        String message = "";

        Operador operador = getOperador();
        Operacion operacion = getOperacion();

        // Never set to true in this method; markUnavailable always receives false.
        boolean batchSendableOperation = false;
        TransactionLogEvent event = null;
        // Becomes true only once addOperation has returned, so the finally block never removes an
        // entry this call did not register.
        boolean operationAdded = false;
        try {
            // Agrega operacion en la lista de operaciones
            // removerla solo se puede hacer al terminar de intentar activarla
            OperationActivationSynchronizer.getInstance().addOperation(operacion,
                    "ENVIADO_sendActivationMessageToHost");
            operationAdded = true;

            // The event collects ids and steps and is saved in the finally block whatever the
            // outcome.
            event = loggerServiceEJB.getTransactionLogEvent(getLoggerMap());
            event.log("operador-id", operador.getId());
            event.log("operacion-id", operacion.getId());
            event.log("descripcion-proceso", "ACTIVANDO_OPERACION_CONTROLLER");

            // The buffer size, mail flag and online-activation flag are read once and drive all
            // the branches below.
            TipoOperacion tipoOperacion = operacion.getTipoOperacion();
            Short bufferSize = tipoOperacion.getMessageBufferSize();
            boolean sendsConfirmationMail = tipoOperacion.getSendConfirmationMail();
            boolean hasOnlineActivation = tipoOperacion.getHasOnLineActivation();

            message = "Enviando mensaje de activacion de " + tipoOperacion.getShortDescription() + "\n";
            logger.info(message, operacion, getLoggerMap());

            String messageCodeForStateOperation = "";
            // Without online activation, the transmission state is tagged with code BCCLBI-300;
            // otherwise the code stays empty.
            if (!hasOnlineActivation) {
                messageCodeForStateOperation = "BCCLBI-300";
            }

            // The operation enters the in-transmission state before any message is built or sent.
            operacionSettingsEJB.setOperationStateInTransmissionToHost(operacion, operador,
                    messageCodeForStateOperation, getLoggerMap());

            message = "Construyendo mensajes";
            // The host message list for the operation and operator; each element is one buffer
            // sent in its own round trip.
            List hostMessageList = messageManagerEJB.getMessage(operacion.getId(), operador.getId());
            logger.info(message, operacion, getLoggerMap());

            // A TreeSet ordered by TefComparator fixes the order in which TEFs are paired with
            // response slots. TEFs that the comparator ranks as equal are kept only once.
            TreeSet tefTreeSet = new TreeSet(new TefComparator());
            tefTreeSet.addAll(operacionEJB.getOperacionTefs(operacion.getId()));
            Iterator tefIterator = tefTreeSet.iterator();
            Iterator hostMessagesIterator = hostMessageList.iterator();

            int tefsAceptadas = 0;
            Tef tef;

            // These flags record how the send loop ended: normally, through a connection failure
            // or through a lock conflict.
            boolean hasConnectionToHost = true;
            boolean isItOperatonStateLocked = false;
            BusinessException errorSendMessageToHost = null;

            try {
                while (hostMessagesIterator.hasNext()) {
                    MessageToHost messageItem = (MessageToHost) hostMessagesIterator.next();
                    Collection hostResponse = null;

                    message = "Locking menssage operation, operation id" + operacion.getId()
                            + ", message number" + messagesNumber;

                    // The message is locked under its number before it is sent.
                    activationMessageSenderEJB.lockOperationMessageToSend(operacion, messagesNumber);

                    // Enviando mensaje
                    message = "Enviando mensaje(s) al host";
                    // The host response is a collection; only its first element is read below.
                    hostResponse = messageManagerEJB.sendMessage(messageItem, event);
                    logger.info(message, operacion, getLoggerMap());


                    // indica que el mensaje del buffer fue enviado al host
                    activationMessageSenderEJB.updateStateOperationMessage(operacion.getId(),
                            (short) messagesNumber, JCAPSController.MENSAJE_A_HOST_ACEPTADO);

                    // Revisa la respuesta del host
                    // Sino se produce ninguna excepcion, todo el buffer es aceptado por el host
                    try {
                        // Throws OperationRejectedByHostException when the host rejects the
                        // buffer.
                        messageManagerEJB.checkHostResponse(hostResponse);
                    } catch (OperationRejectedByHostException e) {
                        logger.error("El mensaje fue rechazado ", operacion, getLoggerMap(), e);
                        // A rejection of the first message leaves the loop and reaches the outer
                        // rejection handler, which marks the whole operation rejected. A rejection
                        // of a later message is only logged, and that message's TEF codes are
                        // still processed.
                        if (messagesNumber == 1) {
                            throw e;
                        } else {
                            logger.info("El mensaje " + messagesNumber + " ha sido rechazado con el codigo "
                                    + e.getMessage(), operacion, getLoggerMap());
                        }
                    }
                    // Without online activation, TEF states are left untouched here.
                    if (hasOnlineActivation) {
                        // actualiza estados de TEFs solo si tiene activacion online
                        String messageCodeForState = "";
                        String messageCodeForStateFrom = "";

                        Iterator hostResponseIterator = hostResponse.iterator();
                        // An empty response skips TEF updates for this message, but the message
                        // number still advances.
                        if (hostResponseIterator.hasNext()) {
                            Map hostResponseMap = (HashMap) hostResponseIterator.next();

                            int tefNumber = 0;
                            String hostReponseCodeError;
                            int tefResponseCode;

                            // The TEF iterator is shared across messages, so each message consumes
                            // at most bufferSize TEFs. With bufferSize 3 and 7 TEFs, message 1
                            // reads BINCOD0 to BINCOD2 for TEFs 1 to 3, message 2 does the same
                            // for TEFs 4 to 6, and message 3 reads only BINCOD0, for TEF 7, then
                            // stops because the iterator is exhausted.
                            while (tefNumber < bufferSize.intValue() && tefIterator.hasNext()) {
                                // Each TEF's host code is read under key "BINCOD" plus its
                                // zero-based slot in the current buffer.
                                hostReponseCodeError = (String) hostResponseMap.get("BINCOD" + tefNumber);
                                tefResponseCode = 0;
                                // For the cashier-transfer operation type, the code is never
                                // parsed and stays 0, so every TEF in the buffer is accepted.
                                if (!operacion.getTipoOperacion().getBusinessPK()
                                        .equals(PKConstants.TIPO_OPER_TRANSFERENCIA_POR_CAJA)) {
                                    tefResponseCode = Integer.valueOf(hostReponseCodeError).intValue();
                                }

                                messageCodeForStateFrom = "ASSET";
                                tef = (Tef) tefIterator.next();
                                // A parsed code of 0 means accepted; any other value means
                                // rejected.
                                if (tefResponseCode == 0) {
                                    // TEF Accepted
                                    messageCodeForState = new StringBuilder().append(messageCodeForStateFrom)
                                            .append("-").append(
                                                    "0").toString();
                                    // An accepted TEF gets state code "ASSET-0".
                                    operacionActivacionEJB.setOperationTefAccepted(operacion, tef, operador,
                                            messageCodeForState, getLoggerMap());
                                    // The count of accepted TEFs is later passed to
                                    // setOperationState or to the failure handlers.
                                    tefsAceptadas++;
                                } else {
                                    // TEF Rejected
                                    messageCodeForState = messageCodeForStateFrom + "-" + hostReponseCodeError;
                                    // A rejected TEF keeps the host's raw code, so code "12"
                                    // becomes "ASSET-12".
                                    operacionActivacionEJB.setOperationTefRejected(operacion, tef, operador,
                                            messageCodeForState, getLoggerMap());
                                }
                                tefNumber++;
                            }
                        }
                    }
                    messagesNumber++;
                }// end while hostMesasge...
            } catch (ConnectionException ce) {
                // A connection failure stops the loop. The handler receives the current message
                // number, the TEF iterator positioned after the last TEF processed, and the
                // accepted count.
                logger.error("", operacion, getLoggerMap(), ce);
                hasConnectionToHost = false;
                errorSendMessageToHost = ce;
                // After this call, the failure is rethrown by the check below the success branch.
                activationMessageSenderEJB.handleConnectionFailure(ce, operacion, operador, messagesNumber,
                        tefIterator, tefsAceptadas, bufferSize.intValue(), hasOnlineActivation,
                        getLoggerMap());
            } catch (OperationLockedException ole) {
                // A lock conflict stops the loop and is not rethrown; markUnavailable below
                // handles it.
                logger.error("", operacion, getLoggerMap(), ole);
                isItOperatonStateLocked = true;
                errorSendMessageToHost = ole;
            }
            // Runs only when every message was sent without connection or lock errors. Individual
            // rejections after the first message do not block it.
            if (hasConnectionToHost && !isItOperatonStateLocked) {
                // SI la operacion tiene tildada la opcion de envio de mail, se pone a la
                // cola un mail para que sea enviado.
                messageCodeForStateOperation = "";
                if (hasOnlineActivation) {
                    // The final operation state is derived from the number of accepted TEFs.
                    activationMessageSenderEJB.setOperationState(tefsAceptadas, operacion, operador,
                            getLoggerMap());
                    // actualiza la fecha de compensacion de la operacion
                    operacionActivacionEJB.updateCompensationDate(operacion.getId());

                    // manda mail al operador
                    if (sendsConfirmationMail) {
                        // The third argument is false here and true in the offline branch below.
                        operacionActivacionEJB.sendConfirmationMail(operacion, operador, false,
                                getLoggerMap());
                    }

                } else {
                    // On the offline path, the operation moves to the processing-by-host state
                    // with code BCCLBI-400.
                    messageCodeForStateOperation = "BCCLBI-400";
                    operacionSettingsEJB.setOperationStateInProcessingByHost(operacion, operador,
                            messageCodeForStateOperation, getLoggerMap());

                    if (sendsConfirmationMail) {
                        operacionActivacionEJB.sendConfirmationMail(operacion, operador, true,
                                getLoggerMap());
                    }
                }

            } else if (isItOperatonStateLocked) {
                // Gets the same iterator and count as the connection handler, together with the
                // lock exception.
                activationMessageSenderEJB.markUnavailable(getLoggerMap(), messagesNumber, operacion,
                        operador, batchSendableOperation, tefIterator, tefsAceptadas, errorSendMessageToHost);
            }
            // Only a connection failure is rethrown; a lock conflict ends the method normally.
            if (!hasConnectionToHost) {
                throw errorSendMessageToHost;
            }

        } catch (OperationRejectedByHostException ore) {
            logger.error("", operacion, getLoggerMap(), ore);
            // Builds the rejection code from the host code in the exception message, prefixed with
            // "ASSET-".
            String messageCodeForStateOperation = "ASSET" + "-"
                    + ore.getMessage();
            operacionSettingsEJB.setOperationStateRejected(operacion, operador,
                    messageCodeForStateOperation, getLoggerMap());
            // Rethrown unchanged after the operation is marked rejected.
            throw ore;
        } catch (OperationAlreadySentException e) {
            logger.error(e.getMessage(), operacion, getLoggerMap(), e);
            // Replaced by a plain Exception carrying the key operation.activation.already.sent.
            throw new Exception("operation.activation.already.sent");
        } catch (Exception e) {
            // Any other failure, including a connection failure rethrown above unless it is one of
            // the two types handled earlier, is logged with its class. It is then replaced by a
            // plain Exception with key operation.activation.error, so the original type and
            // message are lost to the caller.
            logger.error("Message Exception [" + e.getClass() + "]:" + e.getMessage(), operacion,
                    getLoggerMap(), e);
            throw new Exception("operation.activation.error");

        } finally {
            // The event is null only if the failure happened before it was created.
            if (event != null) {
                loggerServiceEJB.save(event);
            }

            // The operation is removed from the synchronizer only after every activation step has
            // ended, whether it succeeded or failed.
            if (operationAdded) {
                OperationActivationSynchronizer.getInstance().removeOperation(operacion);
            }

            // Monitoring runs after success and after failure alike.
            if (operacion.getTipoOperacion().getMonitoreoTransaccional()) {
                new MonitorAuditoria().monitorearTransaccion(operacion.getId(), operacion
                        .getAdherenteId(), getLoggerMap());
            }
        }
    }

    /**
     * Activa una operacion simple con una unica TEF
     * 
     * @throws Exception
     */
    public void activarOperacionSimple() throws Exception {
        // Follows the same register, log, save and unregister pattern as activar, but with a
        // single message and all TEFs decided together.
        Operador operador = getOperador();
        Operacion operacion = getOperacion();
        TransactionLogEvent event = null;
        boolean operationAdded = false;
        try {
            // Agrega operacion en la lista de operaciones
            // removerla solo se puede hacer al terminar de intentar activarla
            OperationActivationSynchronizer.getInstance().addOperation(operacion,
                    "ENVIADO_activateSingleTefOperation");
            // Set only after addOperation returns, for the same reason as in activar.
            operationAdded = true;

            event = loggerServiceEJB.getTransactionLogEvent(getLoggerMap());
            event.log("operador-id", operador.getId());
            event.log("operacion-id", operacion.getId());
            event.log("descripcion-proceso", "ACTIVANDO_OPERACION_CONTROLLER");
            event.log("descripcion-proceso",
                    "Activacion de una operacion de una sola TEF");

            // Marcarla como encolada para el envio al host
            operacionSettingsEJB.setOperationStateSentToProcess(operacion, operador,
                    "", getLoggerMap());

            // Envia el mensaje al host
            Collection hostResponse = null;
            try {
                // Only a connection failure is intercepted here; any other exception goes straight
                // to the outer handlers.
                hostResponse = sendSingleHostMessage(operador, event, getLoggerMap());
            } catch (ConnectionException ce) {
                // The operation may be rejected depending on the send status, and the failure is
                // then rethrown.
                manageConnectionException(operador, ce, getLoggerMap());
                throw ce;
            }

            // Sino se produce ninguna excepcion, todo ha sido aceptado por el host
            messageManagerEJB.checkHostResponse(hostResponse);

            // TEF Accepted
            String messageCodeForState = new StringBuilder().append(systemCodeOfMessageSent).append("-")
                    .append("0").toString();
            // Every TEF of the operation is accepted in one call, by operation id.
            operacionActivacionEJB.setOperationTefsAccepted(operacion.getId(), operador, messageCodeForState,
                    getLoggerMap());

            // Operacion Finalizada
            String messageCodeForStateOperation = new StringBuilder().append(systemCodeOfMessageSent).append(
                    "-").append("0").toString();
            // The operation and its TEFs share the same code, systemCodeOfMessageSent followed by
            // "-0".
            operacionSettingsEJB.setOperationStateAccepted(operacion, operador,
                    messageCodeForStateOperation, getLoggerMap());

            // Si la operacion tiene tildado el enviado del mail, se pone en la cola un mail para
            // ser enviado
            if (operacion.getTipoOperacion().getSendConfirmationMail()) {
                // Unlike activar, this call has no third argument.
                operacionActivacionEJB.sendConfirmationMail(operacion, operador, getLoggerMap());
            }

        } catch (OperationRejectedByHostException e) { // Caso RECHAZO
            // Both the TEFs and the operation receive the prefixed host code, then the rejection
            // is rethrown.
            logger.error("La operacion ha sido rechazada por host ", operacion, getLoggerMap(), e);

            // TEF Rejected
            String messageCodeForState = systemCodeOfMessageSent + "-" + e.getMessage();
            operacionActivacionEJB.setOperationTefsRejected(operacion.getId(), operador, messageCodeForState,
                    getLoggerMap());

            // Operacion Rechazada
            operacionSettingsEJB.setOperationStateRejected(operacion, operador, messageCodeForState,
                    getLoggerMap());

            throw e;
        } catch (OperationAlreadySentException e) {
            logger.error("La operacion ha sido enviada anteriormente ", operacion, getLoggerMap(), e);
            // Same translation to a message key as in activar.
            throw new Exception("operation.activation.already.sent");
        } catch (Exception e) {
            // Unlike activar, the original exception is rethrown after its message is added to the
            // event.
            logger.error("Se produjo un error activando la transaccion", operacion, getLoggerMap(), e);
            if (event != null) {
                event.log("error", "operation.activation.error");
                event.log("error", e.getMessage());
            }
            throw e;

        } finally {
            if (event != null) {
                loggerServiceEJB.save(event);
            }

            if (operationAdded) {
                OperationActivationSynchronizer.getInstance().removeOperation(operacion);
            }

            if (operacion.getTipoOperacion().getMonitoreoTransaccional()) {
                new MonitorAuditoria().monitorearTransaccion(operacion.getId(), operacion
                        .getAdherenteId(), getLoggerMap());
            }
        }

    }

    /**
     * Construir un mensaje de una operacion simple y enviarlo al host
     * 
     * @return la respuesta del host
     */
    protected Collection sendSingleHostMessage(Operador operador, TransactionLogEvent event, Map loggerMap)
            throws Exception {
        // Stays null only if an exception is thrown, since an empty message list also throws.
        Collection hostResponse = null;

        String message = "Enviando mensaje de activacion a host ....\n";
        try {
            logger.info(message, getOperacion(), getLoggerMap());

            message = "Construyendo mensaje";

            // Only the first built message is sent; any others in the list are ignored.
            List hostMessageList = messageManagerEJB.getMessage(getOperacion().getId(), operador.getId());

            Iterator hostMessagesIterator = hostMessageList.iterator();

            if (hostMessagesIterator.hasNext()) {

                // Enviando mensaje
                MessageToHost messageItem = (MessageToHost) hostMessagesIterator.next();
                message = "Enviando mensaje de activacion al host";
                hostResponse = messageManagerEJB.sendMessage(messageItem, event);

            } else {
                logger.error("No existen mensajes para enviar a host", getOperacion(), getLoggerMap());
                // An empty message list is reported as a plain Exception.
                throw new Exception("No existen mensajes para enviar a host");
            }
        } catch (Exception e) {
            // Every failure, including ConnectionException, is logged here and rethrown unchanged,
            // so callers can still tell the types apart.
            logger.error("Fallo en el envio de mensaje a host ", getOperacion(), getLoggerMap(), e);
            throw e;
        }

        return hostResponse;
    }

    /**
     * Manejo de las excepciones por problemas de conexion
     * 
     * @throws Exception
     */
    protected void manageConnectionException(Operador operador, ConnectionException ce, Map loggerMap)
            throws Exception {
        // Only send status 1 rejects the operation; any other status leaves its state as it is.
        if (ce.getSendStatus() == 1) {

            // No se pudo enviar el mensaje
            String messageCodeForState = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_TEF_RECHAZADA_SIN_CONEXION_HOST);

            // The operation is rejected with the BCCLBI code for a TEF rejected because there is
            // no connection to the host.
            operacionEJB.rechazarOperacion(getOperacion().getId(), operador.getId(), messageCodeForState,
                    getLoggerMap());
        }
    }

    /**
     * Metodo a implementar en la subclase
     * 
     */
    @Override
    public void previoActivar() throws Exception {
    }

    /**
     * Metodo a implementar en la subclase
     * 
     */
    @Override
    public void posteriorActivar() throws Exception {
    }

    /**
     * NO implementados dado que se envian los mensajes por JCAPS
     * 
     */
    @Override
    protected void tratarBusinessException(coop.bancocredicoop.common.exception.BusinessException exception)
            throws Exception {
    }

    /**
     * Empty, like the other exception handlers here: activar works from host responses instead.
     */
    @Override
    protected void tratarBackendWarningException(BackendWarningException exception) throws Exception {
    }

    @Override
    protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {
    }

    @Override
    protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception {
    }

    /**
     * Empty; confirmation mails are queued by the activation methods through sendConfirmationMail.
     */
    @Override
    protected void sendMail() throws ServiceException, Exception {
    }

    @Override
    protected void tratarRespuestaExterna(Serializable response) throws Exception {
    }

    /**
     * Always returns null; the activation methods above send their own messages through the
     * message manager instead.
     */
    @Override
    protected Serializable callConnector(DataTransferObject request, TransactionLogEvent event, Map loggerMap)
            throws Exception {
        return null;
    }

    @Override
    protected DataTransferObject getRequest() throws Exception {
        // Always returns null, since messages are built from the operation id.
        return null;
    }

    /**
     * Empty; operation and TEF states are written by the activation methods themselves.
     */
    @Override
    protected void updateOperacion() throws Exception {
    }

}
