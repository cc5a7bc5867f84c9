/*
 * Handles automatic debit enrollment, whose only real check runs before activation: previoActivar
 * validates the operation's signers and, if they fail, records a state change, rejects the
 * operation and throws. On success the operation goes to the processing-by-host state with a fixed
 * code. updateDB, the TEF final state, the retained-operation check and posteriorActivar do
 * nothing.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.dto.operator.ValidacionFirmantesDTO;

import java.util.Map;

public class AdhesionDebitoAutomaticoController extends DBController {

	@Override
	public void setEstadoFinalExitosoOperacion(String motivoEstado) throws Exception {
		// The reason passed in is ignored and replaced by this fixed code.
		motivoEstado = "BCCLBI-400";
		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(), motivoEstado, getLoggerMap());
	}

	@Override
	public void setEstadoFinalExitosoTef(String motivoEstado) throws Exception {

	}

	@Override
	public void updateDB() throws Exception {

	}

	@Override
	public void validarOperacionRetenida() throws Exception {
	}

	@Override
	public void previoActivar() throws Exception {
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map loggerMap = getLoggerMap();

		ValidacionFirmantesDTO validacionFirmantes = operatorEJB.validarDatosBup(operacion.getId(), operador.getId(), loggerMap);

		// On failure the state change comes before the rejection, the rejection reason is the
		// validation result's message, and the business exception thrown then stops activation.
		if (!validacionFirmantes.isValido()) {
			String estadoBup = "BCCLBI-300";
			operacionSettingsEJB.setOperationStateInTransmissionToHostNow(operacion, operador, estadoBup, loggerMap);
			String motivoEstado = validacionFirmantes.getMensaje();
			operacionEJB.rechazarOperacion(operacion.getId(), operador.getId(), motivoEstado, loggerMap);
			throw ExceptionFactory.createBusinessException("error.adhesion.debito.automatico.cuenta.firma.conjunta");
		}
	}

	@Override
	public void posteriorActivar() throws Exception {

	}

}
