/*
 * Handles a debit-card limit-change operation that is sent through the "cabal24SenderConnector"
 * sender. The constructor looks up the debit-card service, and getRequest asks that service to
 * build the limit-change request from the operation id, then wraps it in a BIMessage. The only
 * non-empty error override is the backend-error handler: it rejects the operation and turns the
 * host error into an OperationRejectedByHostException. Every other hook is left empty, including
 * the warning, business and ASSET handlers, the response handler and mail sending.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.WESBController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;

import coop.bancocredicoop.banca.connector.BIMessage;
import coop.bancocredicoop.banca.connector.BIRequest;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.esb.integration.cabal.CambioLimiteCabal24Request;
import coop.bancocredicoop.service.tarjetadebito.TarjetaDebitoService;
import coop.bancocredicoop.service.tarjetadebito.TarjetaDebitoServiceLocal;

import java.io.Serializable;
import java.util.Map;

public class ModificacionLimiteTarjetaDebitoController extends WESBController {

	private static LoggerBI logger =
			LoggerBI.getLogger(ModificacionLimiteTarjetaDebitoController.class);

	/**
	 * The base class reads this sender id through getIdSender to pick the connector that carries
	 * the request.
	 */
	private static String CABAL24_MESSAGE_SENDER = "cabal24SenderConnector";

	private TarjetaDebitoServiceLocal tarjetaDebitoEJB = null;

	public ModificacionLimiteTarjetaDebitoController() {

		try {
			// If the lookup fails, the error is only logged and the field stays null, so the
			// controller is still built and the failure shows up later when getRequest uses the
			// field.
			tarjetaDebitoEJB = (TarjetaDebitoServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(TarjetaDebitoService.class);
		} catch (ServiceException e) {
			logger.error("", null, e);
		}
	}

	protected void tratarASSETBackendErrorException(
			ASSETBackendErrorException exception)
			throws Exception {

	}

	protected void tratarBackendWarningException(BackendWarningException be)
			throws Exception {

	}

	protected void tratarBackendErrorException(BackendErrorException exception) throws Exception {

		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map loggerMap = getLoggerMap();

		// The backend error code is turned into a T24-style message code. That code is stored as
		// the rejection reason and also used below to look up a description.
		String messageCodeForStateOperation =
				SystemsMessagesCodes.makeT24Code(exception.getErrorCode());
		// The rejection is recorded before the exception is thrown, so the operation already shows
		// as rejected when callers catch it.
		operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(),
				messageCodeForStateOperation, loggerMap);

		String codigoErrorDesc = operacionEJB.getExternalSystemMessaje(SystemsMessagesCodes
						.makeT24Code(exception.getErrorCode()));

		// When no description is configured (null or empty), the raw host error code itself
		// becomes the text shown in the exception.
		if (codigoErrorDesc == null || "".equals(codigoErrorDesc)) {
			codigoErrorDesc = exception.getErrorCode();
		}
		throw new OperationRejectedByHostException(exception.getErrorCode(), codigoErrorDesc);

	}

	@Override
	protected void tratarBusinessException(
			coop.bancocredicoop.common.exception.BusinessException exception)
			throws Exception {

	}

	protected void tratarRespuestaExterna(Serializable response) throws Exception {

	}

	protected String getIdSender() {
		return CABAL24_MESSAGE_SENDER;
	}

	protected BIRequest getRequest() throws Exception {

		BIMessage biRequest = new BIMessage();

		// The service builds the whole request from the stored operation; this controller only
		// wraps it in the transport message.
		CambioLimiteCabal24Request request =
				tarjetaDebitoEJB.getCambioClaseLimiteRequest(getOperacion().getId(), (Map) getLoggerMap());

		biRequest.setMessage(request);

		return biRequest;
	}

	public void previoActivar() throws Exception {
	}

	public void posteriorActivar() throws Exception {
		// Template method. Performs any custom task after the activate
		// operation.
	}

	@Override
	protected void sendMail() throws ServiceException, Exception {
	}

}
