/*
 * Loads virtual credit through Link and then updates the holder's personal data. getRequest loads
 * an AdhesionCargaCreditoRecargaValorDTO by operation id. callConnector recharges with the
 * operation's activation date, waits two seconds, then calls actualizarDatosFiliatorios with the
 * same DTO. A non-"00" code from either step is prefixed with CV, mapped and logged, and thrown as
 * a backend exception. tratarRespuestaExterna stores the recharge reference as a TEF attribute. It
 * also stores the real amount on the TEF, but only when that amount is present.
 */
package com.dorberio.cbank.controller.operaciones.service.link;

import com.dorberio.cbank.controller.operaciones.service.LinkController;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.adhesioncargacredito.impl.AdhesionCargaCreditoService;
import coop.bancocredicoop.banca.service.ejb.adhesioncargacredito.impl.AdhesionCargaCreditoServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaValorDTO;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaValorResponseDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.io.Serializable;
import java.util.Map;

public class RecargaVirtualController extends LinkController {

	/** Log. */
	private static LoggerBI logger = LoggerBI.getLogger(RecargaVirtualController.class);

	private AdhesionCargaCreditoServiceLocal adhesionCargaCreditoEJB;

	/**
	 * Looks up the local EJB; a lookup failure is only logged, which leaves
	 * adhesionCargaCreditoEJB null for getRequest.
	 */
	public RecargaVirtualController() {
		try {
			adhesionCargaCreditoEJB = (AdhesionCargaCreditoServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(AdhesionCargaCreditoService.class);
		} catch (Exception e) { 
			logger.error("", null, e);
		}
	}

	/**
	 * Método que prepara el DTO a enviar. 
	 * @return el DTO
	 */
	@Override
	protected DataTransferObject getRequest() throws Exception {
		return adhesionCargaCreditoEJB.getDatosAdhesionCargaCredito(this.getOperacion().getId());
	}

	@Override
	protected DataTransferObject callConnector(DataTransferObject request, TransactionLogEvent event, Map loggerMap) throws Exception {
		// The activation date is fetched as a String and passed to recargarValor as the transfer
		// date, together with the operation id as a String.
		String fechaTransfer = operacionEJB.getActivationDate(this.getOperacion().getId(), this.getLoggerMap());
		LinkResultDTO linkResultDTO = null;

		// Primero se realiza la recarga
		linkResultDTO = adhesionCargaCreditoEJB.recargarValor((AdhesionCargaCreditoRecargaValorDTO) request,
																getOperacion().getId().toString(),
																fechaTransfer);
		// Only code "00" counts as success; after it the thread sleeps for two seconds before the
		// personal data update is sent.
		if (linkResultDTO.getCodigo().equals("00")) {
			// Espero 2 seg antes de actualizar los datos filiatorios
			Thread.sleep(2000);
			// Se actualizan los datos filiatorios
			LinkResultDTO linkResulAdhesiontDTO = adhesionCargaCreditoEJB.actualizarDatosFiliatorios((AdhesionCargaCreditoRecargaValorDTO) request);

			// A failed update throws even though the recharge call had already returned "00".
			if (!linkResulAdhesiontDTO.getCodigo().equals("00")) {
				// Obtengo la descripcion del error
				linkResultDTO = operacionEJB.getErrorLink("CV" + linkResulAdhesiontDTO.getCodigo(), getOperacion().getId());
				// The update's code is prefixed with CV, for example 12 becomes CV12, before the
				// lookup; the mapped code and description are logged.
				logger.error("Error devuelto por Link durante la actualizacion de datos filiatorios: " + linkResultDTO.getCodigo() + " "
						+ linkResultDTO.getDescripcion(), this.getOperacion(), this.getLoggerMap());
				// Se retorna el error
				throw ExceptionFactory.createBackendErrorException(linkResultDTO.getDescripcion(), linkResultDTO.getCodigo());
			}
			// Returns the recharge result, not the update result, so tratarRespuestaExterna reads
			// the recharge's reference and amount.
			return linkResultDTO;
		} else {
			// Obtengo la descripcion del error
			linkResultDTO = operacionEJB.getErrorLink("CV" + linkResultDTO.getCodigo(), getOperacion().getId());
			logger.error("Error devuelto por Link durante la recarga virtual: " + linkResultDTO.getCodigo() + " " + linkResultDTO.getDescripcion(), this.getOperacion(), this.getLoggerMap());
			// Se retorna el error
			throw ExceptionFactory.createBackendErrorException(linkResultDTO.getDescripcion(), linkResultDTO.getCodigo());
		}
	}

	/**
	 * Método que realiza el tratamiento de la respuesta obtenida.
	 * @param linkResultDTO la respuesta obtenida como Serializable
	 */
	@Override
	protected void tratarRespuestaExterna(Serializable linkResultDTO) throws Exception {
		// Requires a LinkResultDTO whose result is the recharge response DTO.
		AdhesionCargaCreditoRecargaValorResponseDTO resultado = (AdhesionCargaCreditoRecargaValorResponseDTO) ((LinkResultDTO) linkResultDTO)
																				.getResultado();
		String referenciaLink = resultado.getReferencia();
		String importeReal = resultado.getImporteReal();

		// The reference is stored as a TEF attribute keyed by the operation id string, even if it
		// is empty.
		operacionEJB.addAtribTefValue(getOperacion().getId().toString(), "referenciaLink", referenciaLink);
		// The real amount updates the TEF by its own id, and only when the text is non-empty.
		if (StringUtils.isNotEmpty(importeReal)) {
			operacionEJB.actualizarTEF(getTef().getId(), "importeReal", importeReal);
		}
	}

}
