/*
 * Creates a request instance through SolicitudBajaCuentaServiceLocal for the current adherente,
 * operator and operation. The service's answer is stored as text on the operation's Tef under
 * idInstanciaBPM. On success, setEstadoFinalExitosoOperacion leaves the operation in processing by
 * host rather than accepted. A business exception moves the operation to sent-to-process instead
 * of being rethrown. The backend-error, warning and mail hooks have empty bodies, so those cases
 * change no state here.
 */
package com.dorberio.cbank.controller.operaciones.service.bpm;

import com.dorberio.cbank.controller.operaciones.service.BPMController;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.solicitud.impl.SolicitudBajaCuentaService;
import coop.bancocredicoop.banca.service.ejb.solicitud.impl.SolicitudBajaCuentaServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;

import java.io.Serializable;
import java.util.Map;

public class SolicitudBajaCuentaController extends BPMController {

	private static LoggerBI logger = LoggerBI
			.getLogger(SolicitudBajaCuentaController.class);

	protected SolicitudBajaCuentaServiceLocal solicitudBajaCuentaServiceEJB = null;

	/**
	 * A lookup failure is logged and rethrown, so the service reference is always set once
	 * construction succeeds.
	 */
	public SolicitudBajaCuentaController() throws Exception {
		super();
		try {
			solicitudBajaCuentaServiceEJB = (SolicitudBajaCuentaServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(SolicitudBajaCuentaService.class);

		} catch (Exception e) {
			logger.error("", null, e);
			throw e;
		}
	}
	
	protected void previoActivar() throws Exception {
	}

	protected DataTransferObject getRequest() throws Exception {
	return null;
	}

	protected void updateOperacion() throws Exception {
	}

	protected void tratarBusinessException(BusinessException businessException)
			throws Exception {
		// Marks the operation as sent to process with an empty code, and the exception is not
		// rethrown from here.
		operacionSettingsEJB.setOperationStateSentToProcess(getOperacion(),
				getOperador(), "", getLoggerMap());
		
	}

	@Override
	protected void tratarBackendWarningException(
			BackendWarningException backEndWarningException) throws Exception {

	}

	@Override
	protected void tratarBackendErrorException(
			BackendErrorException backEndException) throws Exception {

	}

	@Override
	protected void tratarASSETBackendErrorException(
			ASSETBackendErrorException assetBackEndException) throws Exception {

	}

	@Override
	protected void sendMail() throws ServiceException, Exception {

	}

	@Override
	protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {
		Tef tef = getTef();
		// Stores the response's toString() form instead of casting it to a DTO, so any
		// Serializable answer is accepted, but a null response throws NullPointerException.
		operacionEJB.updateTefField(tef.getId(), "idInstanciaBPM", rtaDTO.toString());
		
	}
	
	@Override
	protected Serializable callConnector(DataTransferObject request,
			TransactionLogEvent transactionEvent, Map loggerMap)
			throws Exception {
		// The adherente id comes from the operator. The adherente, operator and operation ids are
		// followed by twelve empty strings, one for each remaining service parameter.
		return solicitudBajaCuentaServiceEJB.crearInstanciaSolicitudDeBajaDeCuenta(getOperador().getAdherente().getId(),
				getOperador().getId(),
				getOperacion().getId(),"","","","","","",
				"","","","","","");
	}

	@Override
	protected void posteriorActivar() throws Exception {

	}

	@Override
	protected void setEstadoFinalExitosoOperacion(String codigo_informe_final)
			throws Exception {
		// Ignores codigo_informe_final and sets the in-processing-by-host state with an empty
		// code, leaving the final outcome to a later step.
		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(),
				getOperador(), "", getLoggerMap());

	}

}
