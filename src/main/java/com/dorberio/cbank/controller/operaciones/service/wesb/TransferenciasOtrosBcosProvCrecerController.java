/*
 * Base for controllers that send a transfer to other banks through the Crecer ESB service and map
 * its outcomes onto the operation state. getRequest builds the header, then hands the request to
 * the transfer EJB to fill from the stored operation and operator. A response that is not a
 * success with message "OK" becomes a backend error, which tratarBackendErrorException turns into
 * a rejection plus either a host-rejection or a business exception. Connection and receive
 * failures instead queue the transfer for reprocessing, and a success leaves the operation in
 * processing by the host. The transfer EJB is looked up once in the constructor and shared by
 * these paths.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.WESBController;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.connector.ConnectionException;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosResponse;

import java.io.Serializable;

public abstract class TransferenciasOtrosBcosProvCrecerController extends WESBController {

    /**
     * Connector id returned by getIdSender.
     */
    private final String ID_SENDER = "transferenciasMultiplesSenderConnector";
	private static LoggerBI logger = LoggerBI.getLogger(ModificacionLimiteTarjetaDebitoController.class);

	/**
	 * Marker searched for inside backend error messages to tell Crecer codes from other errors.
	 */
	private static String CODIGO_ERROR_CRECER = "CRECER";

	/**
	 * If the constructor lookup fails, the error is logged and this stays null, so every path that
	 * uses it needs the lookup to have worked.
	 */
	protected TransferenciaServiceLocal transferenciaEJB = null;

	public TransferenciasOtrosBcosProvCrecerController() {
		super();
		try {
			transferenciaEJB = (TransferenciaServiceLocal) ServiceLocator.getInstance()
			                .getLocalEJBInstance(TransferenciaService.class);
		} catch (ServiceException e) {
			logger.error("", null, e);
		}
	};

	@Override
	protected void tratarBusinessException(BusinessException exception) throws Exception {
	}

	@Override
	protected void tratarASSETBackendErrorException(ASSETBackendErrorException exception) throws Exception {
	}

	/**
	 * Envia el mail de confirmacion con los datos de la operacion.
	 *
	 * @see com.dorberio.cbank.controller.operaciones.service.WESBController#sendMail()
	 */
	@Override
    protected void sendMail() throws ServiceException, Exception {
        scheduleEJB.sendConfirmationMail(getOperacion(), getOperador(), getLoggerMap());
	}

	/**
	 * Deja la transferencia para ser reprocesada en Crecer.
	 */
	protected void tratarCommunicationReceiveException(BusinessException exception) throws Exception {

        // The operation is not rejected here; it is left for a later Crecer reprocessing.
        transferenciaEJB.reprocesarTransftCrecer(getOperacion().getId(), getOperador().getId(), getLoggerMap());

	}

	/**
	 * Si la respuesta es exitosa pero el mensaje no es "OK", lanza un error de backend
	 * con el codigo de mensaje recibido.
	 */
	@Override
	protected void tratarRespuestaExterna(Serializable response) throws Exception {


        TransferenciasOtrosResponse transfResponse = (TransferenciasOtrosResponse) response;
        String successIndicator = transfResponse.getStatus().getSuccessIndicator();
        MessageResponse messageResponse = transfResponse.getStatus().getMessages();



        // A non-"Success" indicator, or a success whose message is not exactly "OK", is turned
        // into a backend error with the received code, which goes on to tratarBackendErrorException.
        if(!successIndicator.equals("Success") || !messageResponse.getMessage().equals("OK")){

            throw ExceptionFactory.createBackendErrorException(messageResponse.getMessageCode());

        }

	}

	@Override
	protected DataTransferObject getRequest() throws Exception {

		BIMessage biMessage = new BIMessage();

		String idCanal = getIdCanal();
		TransferenciasOtrosRequest request = getESBRequestHeader(new TransferenciasOtrosRequest(), "TR", idCanal);

		// The EJB fills the body from the operation and operator ids after the header, so header
		// fields are already set when it runs.
		transferenciaEJB.completarTransferenciasOtrosRequest(request, getOperacion().getId(), getOperador().getId(), getLoggerMap());

		biMessage.setMessage(request);

		return biMessage;
	}

	@Override
	protected void previoActivar() throws Exception {

	}

	@Override
	protected void posteriorActivar() throws Exception {

	}

	@Override
	protected String getIdSender() {
		return ID_SENDER;
	}

	/**
	 * Warnings get no state change and no exception here.
	 */
	@Override
	protected void tratarBackendWarningException(BackendWarningException exception) throws Exception {

	}

	/**
	 * Rechaza la operacion. Si el mensaje es un codigo de Crecer, lanza el rechazo del host
	 * con su descripcion; si no, lanza el mensaje MSG1378.
	 */
	@Override
	protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {

		String codigoErrorDesc = "";

		if (StringUtils.isNotEmpty(exception.getMessage())) {

			// Any message containing "CRECER" anywhere takes this path; its description comes from
			// the external system messages, falling back to the raw message when none is found.
			if(exception.getMessage().contains(CODIGO_ERROR_CRECER)) {

		          codigoErrorDesc = operacionEJB.getExternalSystemMessaje(exception.getMessage());
					if(StringUtils.isEmpty(codigoErrorDesc)){

						codigoErrorDesc = exception.getMessage();

					}


			// The raw message is stored as the rejection code, and the thrown exception carries
			// both that code and the description.
			operacionEJB.rechazarOperacion(getOperacion().getId(),getOperador().getId(),exception.getMessage(),getLoggerMap());
			OperationRejectedByHostException operationRejected = new OperationRejectedByHostException(exception.getMessage(), codigoErrorDesc);
			throw operationRejected;

			} else {

				// A non-empty message without the marker, like an empty one below, is stored under
				// the generic ESB-rejection code and surfaces as business message MSG1378.
				operacionEJB.rechazarOperacion(getOperacion().getId(),getOperador().getId(),SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_POR_ESB),getLoggerMap());
				throw ExceptionFactory.createBusinessException("MSG1378");


			}

		} else {

			operacionEJB.rechazarOperacion(getOperacion().getId(),getOperador().getId(),SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_POR_ESB),getLoggerMap());
			throw ExceptionFactory.createBusinessException("MSG1378");


		}


	}

	@Override
	protected void setEstadoFinalExitosoOperacion(String message) throws Exception {
		// Success is recorded as processing by the host with code BCCLBI-400, not as a finished
		// state.
		String messageCodeForStateOperation = "BCCLBI-400";
		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(), messageCodeForStateOperation, getLoggerMap());

	}

	@Override
	protected void setEstadoFinalExitosoTef(String message) throws Exception {


	}

	@Override
	protected void tratarConnectionException(ConnectionException exception) throws Exception {


        // Like a receive failure, a connection failure queues the transfer for Crecer reprocessing
        // instead of rejecting it.
        transferenciaEJB.reprocesarTransftCrecer(getOperacion().getId(), getOperador().getId(), getLoggerMap());

	}

}
