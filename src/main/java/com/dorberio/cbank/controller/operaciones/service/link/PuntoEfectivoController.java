/*
 * Generates an order through the Punto Efectivo EJB. getRequest builds the request from the
 * operation and operator ids. callConnector saves the card number as a TEF attribute and returns
 * the EJB's PuntoEfectivoDTO without checking it. tratarRespuestaExterna decides success by the
 * result code: on "00" it stores the sequence number, the pin and a reformatted expiry date;
 * otherwise it throws the mapped error. sendMail is overridden to send the Punto Efectivo
 * notification for the operation.
 */
package com.dorberio.cbank.controller.operaciones.service.link;

import com.dorberio.cbank.controller.operaciones.service.LinkController;
import com.dorberio.cbank.domain.dto.link.PuntoEfectivoRequestDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.puntoefectivo.impl.PuntoEfectivoLocal;
import coop.bancocredicoop.banca.service.ejb.puntoefectivo.impl.PuntoEfectivoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.dto.puntoefectivo.PuntoEfectivoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.io.Serializable;
import java.util.Map;

public class PuntoEfectivoController extends LinkController {

	/** Log. */
	private static LoggerBI logger = LoggerBI.getLogger(PuntoEfectivoController.class);

	/**
	 * Protected so that subclasses can reach it; it stays null if the lookup in the constructor
	 * fails.
	 */
	protected PuntoEfectivoLocal puntoEfectivoEJB = null;

	public PuntoEfectivoController() {
		try {
			puntoEfectivoEJB = (PuntoEfectivoLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(PuntoEfectivoService.class);
		} catch (Exception e) {
			logger.error("", null, e);
		}
	}

	@Override
	protected DataTransferObject getRequest() throws Exception {
		// The operator id is needed as well as the operation id, and the logger map is passed
		// along for tracing.
		return puntoEfectivoEJB.generarODERequest(this.getOperacion().getId(), this.getOperador().getId(), this.getLoggerMap());
	}

	@Override
	protected DataTransferObject callConnector(DataTransferObject request, TransactionLogEvent event, Map loggerMap) throws Exception {
		PuntoEfectivoRequestDTO dto = (PuntoEfectivoRequestDTO) request;
		//TODO: Analizar el por que hay que guardar esto.
		operacionEJB.addAtribTefValue(this.getOperacion().getId().toString(), "numeroTarjetaDebito", dto.getNumeroTarjeta());
		// No result check happens here; errors are detected later from the result code in
		// tratarRespuestaExterna.
		return puntoEfectivoEJB.generarODE(dto);
	}

	/**
	 * Guarda el pin y la fecha de vencimiento de la orden, o lanza el error devuelto.
	 * 
	 * @param rtaDTO la respuesta de punto efectivo
	 */
	@Override
	protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {
		Operacion operacion = this.getOperacion();
		LinkResultDTO linkResultDTO;

		PuntoEfectivoDTO resultado = (PuntoEfectivoDTO) rtaDTO;

		// si punto efectivo responde sin error
		if ("00".equals(resultado.getCodigoResultado())) {
			// Seteo numero de secuencia en la operacion
			operacion.setSequenceNumber(Long.parseLong(resultado.numeroSecuencia));
			// The sequence number is parsed with Long.parseLong before this update, so a
			// non-numeric value throws before anything is persisted; only the sequence number is
			// passed, and the last two arguments are null.
			operacionEJB.updateOperacion(operacion.getId(), operacion.getSequenceNumber(), null, null);

			String pinLink;
			String fechaVencimiento;

			// Obtengo el pin y la fecha de vencimiento
			pinLink = resultado.getPinODE();
			fechaVencimiento = resultado.getFechaVencimiento();

			// Modifico el formato de la fecha
			String anio = fechaVencimiento.substring(0, 2);
			// fechaVencimiento is read as YYMMDD and rebuilt as DD/MM/20YY with the century fixed
			// at 20; a string shorter than six characters makes substring throw.
			String mes = fechaVencimiento.substring(2, 4);
			String dia = fechaVencimiento.substring(4, 6);
			fechaVencimiento = new StringBuilder().append(dia).append("/").append(mes).append("/").append("20").append(anio).toString();

			// The pin and the reformatted expiry are added as TEF attributes keyed by the
			// operation id string.
			operacionEJB.addAtribTefValue(operacion.getId().toString(), "pin", pinLink);
			operacionEJB.addAtribTefValue(operacion.getId().toString(), "fechaVencimiento", fechaVencimiento);

		} else {
			// obtengo el error
			String resultadoError = new StringBuffer().append("PE").append(resultado.getCodigoResultado()).toString();
			// Non-success codes get a PE prefix, for example 05 becomes PE05, and are then mapped
			// through getErrorLink to the description and code of the thrown exception.
			linkResultDTO = operacionEJB.getErrorLink(resultadoError, operacion.getId());

			// lanzo la excepcion
			throw ExceptionFactory.createBackendErrorException(linkResultDTO.getDescripcion(), linkResultDTO.getCodigo());
		}
	}

	/**
	 * Envia mail.
	 * 
	 * @throws ServiceException
	 */
	@Override
	protected void sendMail() throws ServiceException, Exception {
		// Delegates to scheduleEJB with the operation id instead of inheriting the superclass mail
		// behaviour.
		scheduleEJB.sendMailPuntoEfectivo(this.getOperacion().getId(), this.getLoggerMap());
	}

}
