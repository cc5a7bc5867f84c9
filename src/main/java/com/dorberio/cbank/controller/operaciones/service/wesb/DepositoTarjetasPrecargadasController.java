/*
 * Specializes the prepaid-card controller for balance deposits by delegating the request body and
 * backend-error handling to the deposit variants of the prepaid-card EJB, keyed by the current
 * operation id.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadasRequest;

import java.util.Map;

/**
 * Clase que controla las operaciones de depósito de saldo en tarjetas precargadas.
 */
public class DepositoTarjetasPrecargadasController extends TarjetasPrecargadasController {

	@Override
	protected void tratarBackendErrorExceptionTef(BackendErrorException exception, Operador operador, Map loggerMap) throws Exception {
		// Passes the current operation id, together with the operator and logger map, to the
		// deposit-specific handler.
		tarjetasPrecargadasEJB.tratarBackendErrorExceptionDeposito(exception, getOperacion().getId(), operador, loggerMap);
	}		
	
	protected void setCuerpoMensaje(CargasOnLinePrecargadasRequest request) throws Exception {
		tarjetasPrecargadasEJB.setCargaOnlineDepositoMensaje(getOperacion().getId(), request.getMensaje());
		// This runs after the EJB fills the message, so the sub-operation code 29 overrides any
		// value the fill wrote into the header.
		request.getMensaje().getCargaCabecera().setSubCodOperacion(new Numeric(29));
	}

	@Override
	protected void tratarBackendWarningException(BackendWarningException exception) throws Exception {
		// Las advertencias del backend se ignoran
	}
}
