/*
 * Implements ResumenesComerciosService by delegating to an instance obtained from ServiceLocator
 * at construction. The three methods forward their arguments unchanged and return the service's
 * DTOs or PDF bytes directly, so BusinessException, RemoteException and IOException reach the
 * caller as the service throws them.
 */
package coop.bancocredicoop.banca.service.delegates.comercios;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.ws.comercios.impl.ResumenesComerciosService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosCountResultDTO;
import coop.bancocredicoop.cbank.domain.dto.comercios.DocumentoComerciosResultDTO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class ResumenesComerciosDelegate implements ResumenesComerciosService {

	/**
	 * Static, so one logger is shared by every instance; it is used only when the lookup fails.
	 */
	static Logger logger = Logger.getLogger(ResumenesComerciosDelegate.class);

	/**
	 * Set once in the constructor and reused by all three methods.
	 */
	private ResumenesComerciosService resumenComercioService;

	public ResumenesComerciosDelegate() {
		try {
			resumenComercioService = (ResumenesComerciosService) ServiceLocator.getInstance().getEJBInstance(ResumenesComerciosService.class);
		} catch (ServiceException excep) {
			// Only ServiceException is caught here; any other exception from the lookup propagates
			// unlogged and unwrapped. A caught failure is logged with its stack trace before being
			// wrapped.
			logger.error("ERROR: Exception rise on ConsultarResumenesComerciosDispatchAction.getConsultarResumenesComercios. Message exception: " + excep.getMessage(), excep);
			// Without a throws clause on the constructor, the exception built here must be
			// unchecked.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(ResumenesComerciosService.class), excep); 
		}
	}

	public DocumentoComerciosResultDTO getResumenTarjetaTipoInforme(Long cuit, String tarjeta, String tipoInforme, Calendar fdesde, Calendar fhasta) throws RemoteException, BusinessException {
		return resumenComercioService.getResumenTarjetaTipoInforme(cuit, tarjeta, tipoInforme, fdesde, fhasta);
	}

	public DocumentoComerciosCountResultDTO getCountDocumentosPorCuit(Long cuit, String tarjeta, String tipoInforme, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		return resumenComercioService.getCountDocumentosPorCuit(cuit, tarjeta, tipoInforme, fechaDesde, fechaHasta);
	}

	public byte[] generarPDFResumenesComercios(Long cuit, Integer idDoc, boolean imprimible) throws BusinessException, IOException {
		return resumenComercioService.generarPDFResumenesComercios(cuit, idDoc, imprimible);
	}

}
