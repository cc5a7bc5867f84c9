/*
 * Annuls an earlier transfer to another bank through the Crecer backend, by overriding the
 * WESBController hooks. getRequest asks the annulment EJB to build the header request for the
 * current operation and wraps it in a BIMessage for the "transferenciasMultiplesSenderConnector"
 * sender, and tratarRespuestaExterna hands the reply back to the same EJB. On success, final
 * states are set at both operation and TEF level for two operations: the original one, whose id is
 * read from the TEF field "operationIdToCancel", and this annulment operation. Only backend errors
 * are handled here; business, warning and ASSET errors fall into empty hooks.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.WESBController;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.AnularOperationServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;

import java.io.Serializable;

public class AnulacionTransferenciaOtrosBcosCrecerController extends WESBController {

    private static LoggerBI logger = LoggerBI.getLogger(AnulacionTransferenciaOtrosBcosCrecerController.class);
    
    /**
     * Looked up once in the constructor and then used both to build the request and to process the
     * reply.
     */
    protected AnularOperationServiceLocal anularOperationEJB = null;
    
    private final String ID_SENDER = "transferenciasMultiplesSenderConnector"; 
    
    /**
     * Id de la operacion a cancelar
     */
    private Long idOperacionACancelar = null; 

    public AnulacionTransferenciaOtrosBcosCrecerController() {
        super();
        
        try {
            // If the lookup throws ServiceException, the error is only logged with an empty
            // message and construction still completes.
            anularOperationEJB = (AnularOperationServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AnularOperationService.class);
        } catch (ServiceException e) {
            logger.error("", e);
        }
    }

    /**
     * Reads the id from the current TEF's "operationIdToCancel" field on the first call and caches
     * it, so both final-state methods share one lookup. A missing or non-numeric value makes
     * Long.valueOf throw NumberFormatException.
     */
    private Long getIdOperacionACancelar() throws Exception{
        if (idOperacionACancelar == null) {
            // The local String shadows the cached field, so the next line writes the cache through
            // this.
            String idOperacionACancelar = operacionEJB.getTefField(super.getTef().getId(), "operationIdToCancel");
            this.idOperacionACancelar = Long.valueOf(idOperacionACancelar);
        }
        return idOperacionACancelar;
    }
    
	protected String getIdSender() {
		return ID_SENDER;
	}

	/**
	 * Empty: business exceptions trigger no rejection in this controller.
	 */
	protected void tratarBusinessException(BusinessException exception)
			throws Exception {
	}

    @Override
    protected void tratarBackendWarningException(BackendWarningException exception) throws Exception { }
    
    @Override
    protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {
        // The raw backend message is turned into a Crecer message code before the description
        // lookup. An empty description falls back to the raw message.
        String codigoErrorDesc = operacionEJB.getExternalSystemMessaje(SystemsMessagesCodes.makeCrecerCode(exception.getMessage()));
        if (StringUtils.isEmpty(codigoErrorDesc))
            codigoErrorDesc = exception.getMessage();
        // The operation is rejected before the exception is thrown, so the rejection is recorded
        // even though the caller only sees OperationRejectedByHostException.
        operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), codigoErrorDesc, getLoggerMap());
        throw new OperationRejectedByHostException(exception.getErrorCode(), codigoErrorDesc);
    }    

    @Override
    protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception { }

	protected void sendMail() throws ServiceException, Exception {}

	@Override
        protected void tratarRespuestaExterna(Serializable response) throws Exception {

            // The reply is cast to Response and processed by the EJB as the Crecer annulment
            // result for this operation.
            anularOperationEJB.tratarRespuestaExternaAnulacionCRECER(getOperacion().getId(), (Response) response, getLoggerMap());

	}

	@Override
        protected DataTransferObject getRequest() throws Exception {
            // The EJB builds the Crecer annulment request from the operation, operator and
            // channel, and BIMessage carries it to the sender.
            HeaderConsultaXmlRequest request = anularOperationEJB.applyAnularTransfOtrosBcosCRECER(getOperacion().getId(), getOperador().getId(), getIdCanal(), getLoggerMap());

            BIMessage biMessage = new BIMessage();
            biMessage.setMessage(request);

            return biMessage;
	}

	@Override
        protected void previoActivar() throws Exception { }

	@Override
        protected void posteriorActivar() throws Exception { }    

    @Override
        protected void setEstadoFinalExitosoOperacion(String mensaje) throws Exception {
            // Both states are set with an empty message, and the original operation is annulled
            // before this one is accepted.
            operacionSettingsEJB.setOperationStateAnulada(getIdOperacionACancelar(), getOperador().getId(), "", getLoggerMap()); // marcar operacion original como CANCELADA
            operacionSettingsEJB.setOperationStateAccepted(getOperacion(), getOperador(), "", getLoggerMap()); 
	}

	@Override
    protected void setEstadoFinalExitosoTef(String mensaje) throws Exception {
        // The variable is reused: first it holds the code for the original operation's cancelled
        // TEFs, then the code for this operation's accepted TEFs.
        String messageCodeForState = "OperacAnulacTEF Cancelada";
        operacionActivacionEJB.setOperationTefsAnulada(getIdOperacionACancelar(), getOperador(), messageCodeForState, getLoggerMap()); // marcar operacion original como CANCELADA
        messageCodeForState = "OperacAnulacTEF Aceptada";
        operacionActivacionEJB.setOperationTefsAccepted(getOperacion().getId(), getOperador(), messageCodeForState, getLoggerMap()); // marcar operacion activada como ACEPTADA
    }

}
