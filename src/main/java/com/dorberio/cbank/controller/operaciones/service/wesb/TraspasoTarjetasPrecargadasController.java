package com.dorberio.cbank.controller.operaciones.service.wesb;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.CargasOnLinePrecargadasRequest;
import coop.bancocredicoop.esb.integration.tarjeta.precargada.ItemCargasOnLinePrecargadas;

import java.util.Map;

/**
 * Prepaid card controller for transfers between cards; it fills the message body and hands backend
 * errors to the prepaid cards EJB.
 */
public class TraspasoTarjetasPrecargadasController extends TarjetasPrecargadasController {

	public TraspasoTarjetasPrecargadasController() {
		super();
	}

	/**
	 * Delega el tratamiento del error de backend del traspaso al EJB de tarjetas precargadas.
	 *
	 * @param exception
	 * @throws Exception
	 */
	@Override
	protected void tratarBackendErrorExceptionTef(BackendErrorException exception, Operador operador, Map loggerMap) throws Exception {

		// The operation id is taken from the controller, while the operator and logger map come
		// from the caller.
		tarjetasPrecargadasEJB.tratarBackendErrorExceptionTraspaso(exception, getOperacion().getId(), operador, loggerMap);

	}

	/**
	 * Completa el mensaje de traspaso y copia a la cabecera el subcodigo de operacion del primer detalle.
	 *
	 */
	@Override
	protected void setCuerpoMensaje(CargasOnLinePrecargadasRequest request) throws Exception
	{

		tarjetasPrecargadasEJB.setCargaOnlineTraspasoMensaje(getOperacion().getId(), request.getMensaje());

		// The message must have at least one detail after it is filled; the first detail's subcode
		// is copied to the header, so every detail is expected to share it.
		Numeric subcodigo = ((ItemCargasOnLinePrecargadas) request.getMensaje().getCargaDetalle().get(0)).getSubCodOperacion();
		request.getMensaje().getCargaCabecera().setSubCodOperacion(subcodigo);

	}

	@Override
	protected void tratarBackendWarningException(BackendWarningException exception) throws Exception {

	}

}
