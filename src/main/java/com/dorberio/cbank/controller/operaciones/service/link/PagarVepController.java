/*
 * Pays a Vep through Link. getRequest builds the parameters from the operation id through the
 * VolanteElectronico EJB. callConnector sends them with LinkServiceWrapper.pagarVep, and it logs
 * and throws any Link error. tratarRespuestaExterna saves the returned security code on the TEF.
 * The casts require a RequestLinkDTO request and a LinkResultDTO response whose result is a
 * String.
 */
package com.dorberio.cbank.controller.operaciones.service.link;

import com.dorberio.cbank.controller.operaciones.service.LinkController;
import com.dorberio.cbank.domain.dto.link.RequestLinkDTO;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.afip.impl.VolanteElectronicoService;
import coop.bancocredicoop.banca.service.ejb.afip.impl.VolanteElectronicoServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.service.ws.pas.LinkServiceWrapper;

import java.io.Serializable;
import java.util.Map;

public class PagarVepController extends LinkController {

	/** Log. */
	private static LoggerBI logger = LoggerBI.getLogger(PagarVepController.class);

	private VolanteElectronicoServiceLocal vepEJB;

	/**
	 * Looks up the local Vep EJB; a lookup failure is only logged, which leaves vepEJB null for
	 * getRequest.
	 */
	public PagarVepController() {
		try {
			vepEJB = (VolanteElectronicoServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(VolanteElectronicoService.class);
		} catch (Exception e) {
			logger.error("", null, e);
		}
	}

	@Override
	protected DataTransferObject getRequest() throws Exception {
		return vepEJB.getPagarVepParameters(this.getOperacion().getId());
	}

	@Override
	protected DataTransferObject callConnector(DataTransferObject request, TransactionLogEvent event, Map loggerMap) throws Exception {

		LinkServiceWrapper linkServiceWrapper = new LinkServiceWrapper();
		LinkResultDTO linkResultDTO = linkServiceWrapper.pagarVep((RequestLinkDTO) request, this.getLoggerMap());
		
		// si link devuelve un error
		if (linkResultDTO.hasErrors()) {
			// The error code is mapped through getErrorLink, and the mapped code and description
			// are logged before the backend exception is thrown.
			linkResultDTO = operacionEJB.getErrorLink(linkResultDTO.getCodigo(), getOperacion().getId());
			logger.error("Error devuelto por Link en el pago de Vep: " + linkResultDTO.getCodigo() + " "
					+ linkResultDTO.getDescripcion(), this.getOperacion(), this.getLoggerMap());
			throw ExceptionFactory.createBackendErrorException(linkResultDTO.getDescripcion(), linkResultDTO.getCodigo());
		}
		return linkResultDTO;
	}

	/**
	 * Guarda en la TEF el codigo de seguridad devuelto por Link.
	 * @param rtaDTO la respuesta de Link
	 */
	@Override
	protected void tratarRespuestaExterna(Serializable rtaDTO) throws Exception {

		 String codigoSeg = (String) ((LinkResultDTO) rtaDTO).getResultado();
		 // Written under the TEF field name codigoSeguridad.
		 operacionEJB.actualizarTEF(this.getTef().getId(), "codigoSeguridad", codigoSeg);
	}

}
