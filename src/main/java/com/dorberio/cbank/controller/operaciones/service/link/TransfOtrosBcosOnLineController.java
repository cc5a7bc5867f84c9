/*
 * Runs an online transfer to an account at another bank through Link, starting from the transfer
 * request that the transfer EJB builds for the current operation. callConnector stamps the
 * operation's activation date on that request, sends it, and turns every failure into one of three
 * exception types: ConnectionException for a failed call, CommunicationReceiveException for an
 * inconsistent state, and BackendErrorException for any other rejection. Each tratar method reacts
 * to one of those types by rejecting the operation, updating its state, or recovering it. On
 * success, Link's transaction number is stored as the TEF attribute "nroTransaccion", and the
 * remaining methods set the final states and send the confirmation mail.
 */
package com.dorberio.cbank.controller.operaciones.service.link;

import com.dorberio.cbank.controller.operaciones.service.LinkController;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaOnlineService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaOnlineServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.CommunicationReceiveException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;

import java.io.Serializable;
import java.util.Map;

/**
 * Realiza la transferencia online a cuentas de otros bancos.
 *
 */
public class TransfOtrosBcosOnLineController extends LinkController {

    private static LoggerBI logger = LoggerBI.getLogger(TransfOtrosBcosOnLineController.class);

    /**
     * Looked up once in the constructor; if the lookup fails the error is only logged and the
     * field stays null, so getRequest would then fail.
     */
    protected TransferenciaOnlineServiceLocal transferenciaEJB;

    public TransfOtrosBcosOnLineController() {
        super();
        try {
            transferenciaEJB = (TransferenciaOnlineServiceLocal) ServiceLocator.getInstance()
                    .getLocalEJBInstance(TransferenciaOnlineService.class);
        } catch (Exception e) {
            // No se puede recuperar el EJB
            logger.error("", null, e);
        }
    }

    /**
     * The request DTO comes from the transfer EJB, keyed by the current operation id and carrying
     * the logger map.
     */
    protected DataTransferObject getRequest() throws Exception {
        return transferenciaEJB.getTransferenciaDTORequest(getOperacion().getId(), getLoggerMap());
    }

    /**
     * The dto must be a TransferenciaDTO, because it is cast to that type both when setting the
     * date and when sending.
     */
    protected DataTransferObject callConnector(DataTransferObject dto, TransactionLogEvent transactionLogEvent,
            Map loggerMap) throws Exception {

        // Como se tiene la fecha de vigencia es esta, se debe indicar la
        // fecha de la transferencia
        String fechaTransfer = operacionEJB.getActivationDate(getOperacion().getId(), getLoggerMap());
        ((TransferenciaDTO) dto).setFechaTransferencia(fechaTransfer);

        LinkResultDTO linkResultDTO = null;
        try {
            // This local lookup hides the field, so the send never depends on the constructor's
            // lookup, and a lookup failure here ends up in the catch below like any Link error.
            TransferenciaOnlineServiceLocal transferenciaEJB = (TransferenciaOnlineServiceLocal) ServiceLocator
                    .getInstance().getLocalEJBInstance(TransferenciaOnlineService.class);
            linkResultDTO = transferenciaEJB.realizarTransferencia((TransferenciaDTO) dto, getOperacion().getId()
                    .toString());
        } catch (Exception e) {
            /*
             * Cualquier error en la conexion con link se informa como
             * ConnectionException enviada con error
             */
            ConnectionException connectionException = new ConnectionException("operation.activation.error", true, e);
            // Any exception from the lookup or from realizarTransferencia is wrapped with its
            // cause and rethrown, so callers see a single failure type for a failed send.
            connectionException.setSendStatus(2);
            throw connectionException;
        }

        // Manejo del error devuelto por link
        if (!"00".equals(linkResultDTO.getCodigo())) {
            // Only code "00" counts as success; any other code, including a null one, is logged
            // with its description and then raised as one of two exception types.
            logger.error("Error devuelto por Link durante la transferencia onLine: " + linkResultDTO.getCodigo() + " "
                    + linkResultDTO.getDescripcion(), getOperacion(), getLoggerMap());

            // An inconsistent state yields a CommunicationReceiveException built from the code
            // alone; otherwise a BackendErrorException carries both the description and the code.
            if (linkResultDTO.getEstadoInconsistente()) {
                throw ExceptionFactory.createCommunicationReceiveException(linkResultDTO.getCodigo());
            } else {
                throw ExceptionFactory.createBackendErrorException(linkResultDTO.getDescripcion(), linkResultDTO
                        .getCodigo());
            }
        }

        // The whole LinkResultDTO is returned; tratarRespuestaExterna later reads its resultado as
        // the Link transaction number.
        return linkResultDTO;

    }

    // Manejo de los errores en los estados
    protected void tratarBackendErrorException(BackendErrorException e) throws Exception {
        // The backend error code becomes the message code stored with the rejection.
        String messageCodeForStateOperation = e.getCode();
        operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), messageCodeForStateOperation,
                getLoggerMap());
    }

    protected void tratarCommunicationReceiveException(CommunicationReceiveException e) throws Exception {
        // The exception's message is recorded as the operation state before recovery is attempted.
        String messageCodeForStateOperation = e.getMessage();
        operacionEJB.actualizarEstadoOperacion(getOperacion().getId(), getOperador().getId(),
                messageCodeForStateOperation, getLoggerMap());
        recuperarEstadoOperacion(e);
    }

    /**
     * A connection failure skips any state update and goes straight to recovery.
     */
    protected void tratarConnectionException(ConnectionException e) throws Exception {
        recuperarEstadoOperacion(e);
    }

    protected void setEstadoFinalExitosoOperacion(String mensaje) throws Exception {
        operacionSettingsEJB.setOperationStatesSentToTargetBank(getOperacion(), getOperador(), mensaje, getLoggerMap());
    }

    protected void setEstadoFinalExitosoTef(String mensaje) throws Exception {
        // No se actualiza el estado
    }

    protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {
        // rtaDTO must be a LinkResultDTO whose resultado is a String, or the casts fail.
        String nroTransaccionLink = (String) ((LinkResultDTO) rtaDTO).getResultado();
        operacionEJB
                .addAtribTefValue(getOperacion().getId().toString(), "nroTransaccion", nroTransaccionLink);
    }

    protected void sendMail() throws ServiceException, Exception {
        scheduleEJB.sendConfirmationMail(getOperacion(), getOperador(), getLoggerMap());
    }

    /**
     * Marks the operation's TEF, obtained through getTef, as sent to process.
     */
    protected void setEstadoIntermedioTef(String mensaje) throws Exception {
        operacionActivacionEJB.setOperationTefSentToProcess(getOperacion(), getTef().getId(),
                getOperador(), mensaje, getLoggerMap());
    }
}
