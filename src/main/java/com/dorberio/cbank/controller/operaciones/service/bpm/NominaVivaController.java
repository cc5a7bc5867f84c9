/*
 * Connects BPMController's template hooks to NominaVivaServiceLocal, which is looked up once in
 * the constructor. callConnector ignores the request it is given and asks the service to create a
 * BPM instance from the current operation and operator ids. tratarRespuestaExterna then stores the
 * returned instance id on the operation's Tef as idInstanciaBPM. The success hooks mark the
 * operation or its Tef as accepted, a backend error rejects the operation, and a business
 * exception is logged and rethrown.
 */
package com.dorberio.cbank.controller.operaciones.service.bpm;

import com.dorberio.cbank.controller.operaciones.service.BPMController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.bpm.BPMIdInstanciaDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.nominaviva.impl.NominaVivaService;
import coop.bancocredicoop.banca.service.ejb.nominaviva.impl.NominaVivaServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;

import java.io.Serializable;
import java.util.Map;

public class NominaVivaController extends BPMController {

	private static LoggerBI logger = LoggerBI
			.getLogger(NominaVivaController.class);

	protected NominaVivaServiceLocal nominaVivaServiceEJB = null;

	/**
	 * If the service lookup fails, the error is logged and rethrown, so a controller is never
	 * built without nominaVivaServiceEJB.
	 */
	public NominaVivaController() throws Exception {
		super();
		try {
			nominaVivaServiceEJB = (NominaVivaServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(NominaVivaService.class);

		} catch (Exception e) {
			logger.error("", null, e);
			throw e;
		}
	}

	protected void setEstadoIntermedioTef(String codigo_inf_test)
			throws Exception {
	}

	protected void setEstadoFinalExitosoOperacion(String codigo_informe_final)
			throws Exception {
		// Records the operation as accepted, passing the final report code through unchanged as
		// the state code.
		operacionSettingsEJB.setOperationStateAccepted(getOperacion(),
				getOperador(), codigo_informe_final, getLoggerMap());

	}

	protected void setEstadoFinalExitosoTef(String codigo_informe_final)
			throws Exception {

		Tef tef = getTef();
		// Accepts the Tef through the activation service rather than the settings service used for
		// the operation's own state.
		operacionActivacionEJB.setOperationTefAccepted(getOperacion(), tef,
				getOperador(), codigo_informe_final, getLoggerMap());
	}

	@Override
	protected DataTransferObject getRequest() throws Exception {
		// Returning null works here because callConnector never reads its request argument.
		return null;
	}

	protected DataTransferObject callConnector(DataTransferObject request,
			TransactionLogEvent transactionEvent, Map loggerMap)
			throws Exception {
		// Uses getLoggerMap() rather than the loggerMap parameter, so both are expected to refer
		// to the same per-operation logging context.
		return nominaVivaServiceEJB.crearInstanciaBPM(getOperacion().getId(),
				getOperador().getId(), getLoggerMap());
	}

	protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {

		Tef tef = getTef();

		// The response must be a BPMIdInstanciaDTO or the cast throws ClassCastException, and a
		// null instance id would fail on toString().
		operacionEJB.updateTefField(tef.getId(), "idInstanciaBPM",
				((BPMIdInstanciaDTO) rtaDTO).getIdInstancia().toString());

	}

	protected void tratarBackendErrorException(
			BackendErrorException backEndException) throws Exception {
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map loggerMap = getLoggerMap();
		// The exception message serves as the rejection code stored with the operation's new
		// state.
		String messageCodeForStateOperation = backEndException.getMessage();
		operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(),
				messageCodeForStateOperation, loggerMap);
	}

	protected void sendMail() throws ServiceException, Exception {
	}

	protected void tratarBusinessException(BusinessException businessException)
			throws Exception {
		logger.error("Error de negocio", getOperacion(), getLoggerMap(),
				businessException);
		// Rethrown after logging, so the caller still sees the business error and this hook
		// changes no operation state.
		throw businessException;

	}

	@Override
	protected void tratarBackendWarningException(
			BackendWarningException backEndWarningException) throws Exception {
	}

	@Override
	protected void tratarASSETBackendErrorException(
			ASSETBackendErrorException assetBackEndException) throws Exception {
	}

	@Override
	protected void updateOperacion() throws Exception {
	}

	@Override
	protected void previoActivar() throws Exception {
	}

	@Override
	protected void posteriorActivar() throws Exception {
	}

}
