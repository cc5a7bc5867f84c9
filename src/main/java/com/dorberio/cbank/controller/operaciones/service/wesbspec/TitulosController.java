/*
 * Holds rejection helpers shared by the securities and fund controllers.
 * rechazarOperacionPrevioActivar marks the operation as in transmission to host and then rejects
 * it, logging and swallowing any failure so the caller can still throw its own business error
 * afterwards. The two backend-error handlers reject with a message code taken from the exception,
 * look up that code's external description and throw OperationRejectedByHostException, so they
 * never return normally.
 */
package com.dorberio.cbank.controller.operaciones.service.wesbspec;

import com.dorberio.cbank.controller.operaciones.service.WESBSpecController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.framework.exceptions.esb.TitulosBackendErrorException;

import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.dto.operator.ValidacionFirmantesDTO;

import java.util.Map;

/**
 * Clase que implementa el controller de los Titulos de Acciones y Tipulos
 */
public abstract class TitulosController extends WESBSpecController {
	private final LoggerBI logger = LoggerBI.getLogger(getClass());

//-------------------------------------------------------------------------------------------------
	
	protected void rechazarOperacionPrevioActivar(Operacion operacion, Operador operador, String mensaje, Map loggerMap) {
		try {
			//Rechazar operación en transmisión
			//La operación se rechaza con el mensaje correspondiente
			operacionSettingsEJB.setOperationStateInTransmissionToHostNow(operacion, operador, "", loggerMap);
			// Runs only after the state change above succeeds; if that call throws, this rejection
			// is skipped and only the log entry remains.
			operacionEJB.rechazarOperacion( operacion.getId(), operador.getId(), mensaje, loggerMap );
		} catch ( Exception e ) {
			logger.error("", operacion, loggerMap, e);
		}
	} //rechazarOperacionPrevioActivar

//-------------------------------------------------------------------------------------------------

	protected void tratarTitulosBackendErrorException( TitulosBackendErrorException exception ) throws Exception {
		String messageCodeForState = "";
		
		// The code is split on single spaces: with two or more tokens the second one is used, so
		// "ERR 1234" gives "1234"; with one token the whole code is kept.
		String[] codigosError = exception.getErrorCode().split(" ");
		if (codigosError.length > 1) {
			messageCodeForState = codigosError[1];

		} else {
			messageCodeForState = exception.getErrorCode();
		}
		// The rejection is recorded before the description lookup, so it stands even if that
		// lookup fails.
		operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), messageCodeForState, getLoggerMap());
		String codigoErrorDesc = operacionEJB.getExternalSystemMessaje(messageCodeForState);
		throw new OperationRejectedByHostException(messageCodeForState, codigoErrorDesc);
	} //tratarTitulosBackendErrorException

//-------------------------------------------------------------------------------------------------

	protected void tratarASSETBackendErrorException( ASSETBackendErrorException exception ) throws Exception {
		// Unlike the titles handler, the error code is used whole, without splitting.
		String messageCodeForState = exception.getErrorCode();
		operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), messageCodeForState, getLoggerMap());
		String codigoErrorDesc = operacionEJB.getExternalSystemMessaje(messageCodeForState );
		throw new OperationRejectedByHostException(messageCodeForState, codigoErrorDesc);
	} //tratarASSETBackendErrorException

//-------------------------------------------------------------------------------------------------

	protected abstract ValidacionFirmantesDTO validarDatosBup(String tipoAccion) throws Exception;



} //TitulosController
