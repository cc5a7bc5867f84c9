/*
 * Pays a service through Link for one operation. getRequest loads the payment DTO by operation id.
 * callConnector sends that DTO to LinkPagosServiceWrapper together with the card stored on the
 * TEF, and it turns any Link error into a backend exception. tratarRespuestaExterna stores the
 * returned security code on the TEF. The casts require the request given to callConnector to be a
 * ParamPagoServiciosDTO. They also require the response given to tratarRespuestaExterna to be a
 * LinkResultDTO that wraps a PagoRealizadoDTO.
 */
package com.dorberio.cbank.controller.operaciones.service.link;

import com.dorberio.cbank.controller.operaciones.service.LinkController;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.pas.impl.PagoServicioService;
import coop.bancocredicoop.banca.service.ejb.pas.impl.PagoServicioServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.PagoRealizadoDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ParamPagoServiciosDTO;
import coop.bancocredicoop.service.ws.pas.LinkPagosServiceWrapper;

import java.io.Serializable;
import java.util.Map;

public class PagarServiciosController extends LinkController {

	/** Log. */
	private static LoggerBI logger = LoggerBI.getLogger(PagarServiciosController.class);

	private PagoServicioServiceLocal pagoServicioEJB;

	/**
	 * Looks up the local payment EJB; a lookup failure is only logged, which leaves
	 * pagoServicioEJB null for getRequest.
	 */
	public PagarServiciosController() {
		try {
			pagoServicioEJB = (PagoServicioServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(PagoServicioService.class);
		} catch (Exception e) {
			logger.error("", null, e);
		}
	}

	@Override
	protected DataTransferObject getRequest() throws Exception {
		return pagoServicioEJB.getPagoServicioDTO(this.getOperacion().getId());
	}

	@Override
	protected DataTransferObject callConnector(DataTransferObject request, TransactionLogEvent event, Map loggerMap) throws Exception {

		// The card number comes from the TEF field named tarjeta and is sent to Link along with
		// the operation id.
		String tarjeta = operacionEJB.getTefField(this.getTef().getId(), "tarjeta");
		LinkPagosServiceWrapper linkServiceWrapper = new LinkPagosServiceWrapper();
		LinkResultDTO linkResultDTO = linkServiceWrapper.pagoServicios(tarjeta, (ParamPagoServiciosDTO) request, this.getOperacion().getId(), this.getLoggerMap());
		// si link devuelve un error
		if (linkResultDTO.hasErrors()) {
			// On error the Link code is mapped through getErrorLink, and the mapped description
			// and code become the thrown backend error.
			linkResultDTO = operacionEJB.getErrorLink(linkResultDTO.getCodigo(), getOperacion().getId());
			throw ExceptionFactory.createBackendErrorException(linkResultDTO.getDescripcion(), linkResultDTO.getCodigo());
		}
		return linkResultDTO;
	}

	/**
	 * Guarda en la TEF el codigo de seguridad del pago realizado.
	 * @param rtaDTO la respuesta de Link
	 */
	@Override
	protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {

		PagoRealizadoDTO pagoRealizado = (PagoRealizadoDTO) ((LinkResultDTO) rtaDTO).getResultado();

		logger.debug("Codigo de seguridad del pago realizado: " + pagoRealizado.getCodigoSeguridad(), this.getOperacion(),
					this.getLoggerMap());
		// Converted to text because actualizarTEF receives it as a String under the codSeguridad
		// field.
		String codigoSeguridad = String.valueOf(pagoRealizado.getCodigoSeguridad());
		operacionEJB.actualizarTEF(this.getTef().getId(), "codSeguridad", codigoSeguridad);
	}

}
