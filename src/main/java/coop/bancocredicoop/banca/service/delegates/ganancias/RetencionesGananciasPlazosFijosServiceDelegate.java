/*
 * Implements RetencionesGananciasPlazosFijosService by delegating to an instance obtained once
 * from ServiceLocator in the constructor. Two query methods return DocumentoPlazosFijosResultDTO,
 * the second also passing tipoDoc, and a third returns PDF bytes for a document id; all forward
 * their arguments unchanged and let the service's exceptions propagate.
 */
package coop.bancocredicoop.banca.service.delegates.ganancias;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.ws.ganancias.RetencionesGananciasPlazosFijosService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.cbank.domain.dto.ganancias.DocumentoPlazosFijosResultDTO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

public class RetencionesGananciasPlazosFijosServiceDelegate implements RetencionesGananciasPlazosFijosService {

	/**
	 * Assigned once in the constructor and reused by every call.
	 */
	private RetencionesGananciasPlazosFijosService retencionesGananciasPlazosFijosService;

	public RetencionesGananciasPlazosFijosServiceDelegate() {
		try {
			retencionesGananciasPlazosFijosService = (RetencionesGananciasPlazosFijosService) ServiceLocator.getInstance().getEJBInstance(RetencionesGananciasPlazosFijosService.class);
		} catch (ServiceException excep) {
			// Only ServiceException is caught and wrapped; because the constructor declares no
			// checked exceptions, the wrapper must be unchecked, and other lookup failures
			// propagate unwrapped.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(RetencionesGananciasPlazosFijosService.class), excep);
		}
	}

	public DocumentoPlazosFijosResultDTO getDocumentosPorCuit(Long cuit, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		return retencionesGananciasPlazosFijosService.getDocumentosPorCuit(cuit, fechaDesde, fechaHasta);
	}

	public DocumentoPlazosFijosResultDTO getDocumentosPorCuitTipo(Long cuit, Integer tipoDoc, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		return retencionesGananciasPlazosFijosService.getDocumentosPorCuitTipo(cuit, tipoDoc, fechaDesde, fechaHasta);
	}

	/**
	 * Declares IOException in addition to BusinessException, so callers building the PDF must
	 * handle both; the imprimible flag is forwarded without being read here.
	 */
	public byte[] generarPDFRetencionesGananciasPlazosFijos(Long cuit, Integer docId, boolean imprimible) throws BusinessException, IOException {
		return retencionesGananciasPlazosFijosService.generarPDFRetencionesGananciasPlazosFijos(cuit, docId, imprimible);
	}

}
