/*
 * Confirms a DEBIN debit on the buyer side by sending a JSON request through the
 * "debitoInmediatoSenderConnector" sender and checking the COELSA reply. getRequest has the DEBIN
 * EJB build the confirmation request for the current operation and registers
 * ConfirmarDebitoDebinCompradorResponse as the reply type, which tratarRespuestaExterna casts to.
 * There, a business error code other than "00" becomes a BusinessException. Each error hook
 * rejects the operation with a message code, resolves a description that falls back to the code
 * itself, and throws OperationRejectedByHostException. validarFirmantes annuls the operation when
 * the signature scheme is inactive or cannot be checked, and both service EJBs are looked up
 * lazily on first use.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.controller.operaciones.service.WESBController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.framework.exceptions.esb.OperationCanceledServiceException;

import coop.bancocredicoop.banca.connector.message.BIJSONMessage;
import coop.bancocredicoop.banca.service.ejb.debin.impl.AdministrarDebinService;
import coop.bancocredicoop.banca.service.ejb.debin.impl.AdministrarDebinServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.esb.integration.coelsa.ConfirmarDebitoDebinCompradorResponse;
import coop.bancocredicoop.esb.integration.coelsa.ErrorNegocio;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Confirmar debito debin controller.
 */
public class ConfirmarDebinController extends WESBController {

	/** LOGGER */
	private static LoggerBI logger = LoggerBI
			.getLogger(ConfirmarDebinController.class);

	protected static String DEBIN_MESSAGE_SENDER = "debitoInmediatoSenderConnector";

	/**
	 * Stays null until getAdministradorDebinEJB first runs.
	 */
	protected AdministrarDebinServiceLocal administrarDebinEJB = null;

	protected SignatureSchemeServiceLocal signatureSchemeEJB = null;

	/**
	 * Retrieves the AdministrarDebinEJB.
	 * 
	 * @return AdministrarDebinServiceLocal, servicio debin
	 * @throws Exception
	 *             if any exception occurs during the process.
	 */
	protected AdministrarDebinServiceLocal getAdministradorDebinEJB()
			throws Exception {
		// The service locator is consulted only while the field is null; later calls reuse the
		// cached instance.
		if (administrarDebinEJB == null) {
			administrarDebinEJB = (AdministrarDebinServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(
							AdministrarDebinService.class);
		}
		return administrarDebinEJB;
	}

	/**
	 * Retrieves the SignatureSchemeService.
	 * 
	 * @return SignatureSchemeServiceLocal, servicio de esquemas de firma
	 * @throws Exception
	 *             if any exception occurs during the process.
	 */
	protected SignatureSchemeServiceLocal getSignatureSchemeEJB()
			throws Exception {
		// Same lazy caching as getAdministradorDebinEJB.
		if (signatureSchemeEJB == null) {
			signatureSchemeEJB = (SignatureSchemeServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(
							SignatureSchemeService.class);
		}
		return signatureSchemeEJB;
	}

	protected String getIdSender() {
		return DEBIN_MESSAGE_SENDER;
	}

	/**
	 * The exception message serves directly as the state code, for example the COELSA code built
	 * in tratarRespuestaExterna. The rejection happens before the description lookup, so it is
	 * recorded even if that lookup throws.
	 */
	protected void tratarBusinessException(BusinessException exception)
			throws Exception {
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map<String, Object> loggerMap = getLoggerMap();
		String messageCodeForStateOperation = exception.getMessage();
		operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(),
				messageCodeForStateOperation, loggerMap);
		String codigoErrorDesc = operacionEJB
				.getExternalSystemMessaje(messageCodeForStateOperation);
		// isBlank treats null, empty and whitespace-only descriptions alike and falls back to the
		// code.
		if (StringUtils.isBlank(codigoErrorDesc))
			codigoErrorDesc = messageCodeForStateOperation;
		throw new OperationRejectedByHostException(
				messageCodeForStateOperation, codigoErrorDesc);
	}

	protected void tratarBackendWarningException(
			BackendWarningException exception) throws Exception {
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map<String, Object> loggerMap = getLoggerMap();
		String messageCodeForStateOperation = exception.getMessage();

		// The raw warning text is loaded into a MessageResponse only to extract its message code,
		// which then replaces the raw text as the rejection code.
		MessageResponse response = new MessageResponse();
		response.setMessage(messageCodeForStateOperation);
		messageCodeForStateOperation = response.getMessageCode();

		operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(),
				messageCodeForStateOperation, loggerMap);

		String codigoErrorDesc = operacionEJB
				.getExternalSystemMessaje(messageCodeForStateOperation);
		if (StringUtils.isBlank(codigoErrorDesc))
			codigoErrorDesc = messageCodeForStateOperation;
		throw new OperationRejectedByHostException(
				messageCodeForStateOperation, codigoErrorDesc);
	}

	protected void tratarBackendErrorException(BackendErrorException exception)
			throws Exception {
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map<String, Object> loggerMap = getLoggerMap();
		// Backend errors ignore the exception's content and always use the fixed code
		// "Rechazada.", so every such rejection shows the same description.
		String messageCodeForStateOperation = "Rechazada.";
		operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(),
				messageCodeForStateOperation, loggerMap);
		String codigoErrorDesc = operacionEJB
				.getExternalSystemMessaje(messageCodeForStateOperation);
		if (StringUtils.isBlank(codigoErrorDesc))
			codigoErrorDesc = messageCodeForStateOperation;
		throw new OperationRejectedByHostException(
				messageCodeForStateOperation, codigoErrorDesc);
	}

	protected void tratarASSETBackendErrorException(
			ASSETBackendErrorException exception) throws Exception {
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map<String, Object> loggerMap = getLoggerMap();
		// ASSET errors use the exception's error code rather than its message.
		String messageCodeForStateOperation = exception.getErrorCode();
		operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(),
				messageCodeForStateOperation, loggerMap);
		String codigoErrorDesc = operacionEJB
				.getExternalSystemMessaje(messageCodeForStateOperation);
		if (StringUtils.isBlank(codigoErrorDesc))
			codigoErrorDesc = messageCodeForStateOperation;
		throw new OperationRejectedByHostException(
				messageCodeForStateOperation, codigoErrorDesc);
	}

	protected void sendMail() throws ServiceException, Exception {
	}

	protected void tratarRespuestaExterna(Serializable response)
			throws Exception {
		// The cast matches the response class registered in getRequest.
		ConfirmarDebitoDebinCompradorResponse resultado = (ConfirmarDebitoDebinCompradorResponse) response;

		ErrorNegocio errorNegocio = resultado.getErrorNegocio();
		// A missing ErrorNegocio or code "00" means success, and the method returns without
		// action. For example, code "05" is thrown as the COELSA code built from "DBCDC05".
		if (errorNegocio != null && !"00".equals(errorNegocio.getCodigo())) {
			String coelsaBusinessErr = SystemsMessagesCodes.makeCOELSACode("DBCDC" + errorNegocio.getCodigo());
			throw ExceptionFactory.createBusinessException(coelsaBusinessErr);
		}
	};

	protected DataTransferObject getRequest() throws Exception {
		BIJSONMessage biRequest = new BIJSONMessage();
		// Goes through the lazy getter, so this is where the DEBIN EJB is first looked up if
		// nothing else needed it earlier.
		Request request = getAdministradorDebinEJB().buildConfirmacionRequest(
				super.getOperacion().getId(), getLoggerMap());
		biRequest.setRequest(request);
		// Sets the type the JSON reply is decoded into; tratarRespuestaExterna casts to this type.
		biRequest.setResponseClazz(ConfirmarDebitoDebinCompradorResponse.class);

		return biRequest;
	}

	@Override
	protected void previoActivar() throws Exception {
	}

	@Override
	protected void posteriorActivar() throws Exception {
	}

	/**
	 * Checks with the signature scheme EJB that the operation's scheme is active for its source
	 * account. Both failure paths annul the operation rather than reject it, and they throw
	 * OperationCanceledServiceException with the description of a code: invalid signatories when
	 * the check returns false, timeout when anything else throws.
	 */
	protected void validarFirmantes() throws Exception {
		Operacion operacion = super.getOperacion();
		// The first catch rethrows OperationCanceledServiceException unchanged. Without it, the
		// invalid-scheme cancellation would be caught by the general handler and annulled again
		// with the timeout code.
		try {
			Boolean esEsquemaValido = getSignatureSchemeEJB()
					.esEsquemaActivoCRECER(
							new Numeric(operacion.getEsquemaFirmaId()),
							new Numeric(operacion.getSourceAccount().getId()),
							super.getLoggerMap());
			// A null result unboxes to a NullPointerException and so takes the timeout path below.
			if (!esEsquemaValido) {
				logger.error("El esquema de la operacion no es valda. Esquema "
						+ operacion.getEsquemaFirmaId(), operacion,
						super.getLoggerMap());
				String err = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_CANCELADA_FIRMANTES_INVALIDOS);
				operacionSettingsEJB.setOperationStateAnulada(getOperacion()
						.getId(), getOperador().getId(), err, getLoggerMap());
				String descErrorCode = messageManagerEJB.getMensajeError(err);
				throw new OperationCanceledServiceException(descErrorCode);
			}
		} catch (OperationCanceledServiceException e) {
			// La operacion ya fue anulada por esquema invalido
			throw e;
		} catch (Exception e) {
			// Any other failure, including a failed EJB lookup, is logged with the operation and
			// annuls it with the timeout code.
			logger.error("", operacion, getLoggerMap(), e);
			String err = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_CANCELADA_FIRMANTES_TIMEOUT);
			operacionSettingsEJB.setOperationStateAnulada(getOperacion()
					.getId(), getOperador().getId(), err, getLoggerMap());
			String descErrorCode = messageManagerEJB.getMensajeError(err);
			throw new OperationCanceledServiceException(descErrorCode);
		}
	}
}
