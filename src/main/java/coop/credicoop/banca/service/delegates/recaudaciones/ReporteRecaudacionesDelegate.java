/*
 * Passes report requests to a ReporteRecaudacionesService instance obtained once in the
 * constructor from the ServiceLocator singleton. One method returns the document for an adherent,
 * a settlement type and a date range; the other returns the bytes of a PDF. Neither checks or
 * alters its arguments.
 */
package coop.credicoop.banca.service.delegates.recaudaciones;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import com.dorberio.cbank.domain.dto.recaudaciones.DocumentoRecaudacionesResultDTO;
import coop.credicoop.banca.service.ws.recaudaciones.impl.ReporteRecaudacionesService;

import java.rmi.RemoteException;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class ReporteRecaudacionesDelegate implements ReporteRecaudacionesService {
	private static Logger logger = Logger.getLogger(ReporteRecaudacionesDelegate.class);
	
	private ReporteRecaudacionesService recaudacionesService;
	
	
	public ReporteRecaudacionesDelegate() {
		super();
		try {
			  this.recaudacionesService = (ReporteRecaudacionesService) 
					  ServiceLocator.getInstance().getEJBInstance(ReporteRecaudacionesService.class);
		}catch (ServiceException excep){
			logger.error("", excep);
			// A lookup failure is logged and turned into the factory's program exception, which
			// must be unchecked because the constructor declares none.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + 
					ClassUtils.getShortName(ReporteRecaudacionesService.class), excep);
		}
	}
	
	
	@Override
	public DocumentoRecaudacionesResultDTO getRecaudacionesPorCuenta(Long adherenteId, String tipoLiquidacion, Calendar fechaDesde, Calendar fechaHasta) throws RemoteException, BusinessException {
		// This method does not check that fechaDesde precedes fechaHasta, so any range rule lies
		// with the service.
		return recaudacionesService.getRecaudacionesPorCuenta(adherenteId, tipoLiquidacion, fechaDesde, fechaHasta);
	}

	@Override
	public byte[] generarPDFLiquidacionRecaudacion(Long adherenteId, Long idDoc, boolean imprimible) throws RemoteException, BusinessException {
		return recaudacionesService.generarPDFLiquidacionRecaudacion(adherenteId, idDoc, imprimible);
	}
}
