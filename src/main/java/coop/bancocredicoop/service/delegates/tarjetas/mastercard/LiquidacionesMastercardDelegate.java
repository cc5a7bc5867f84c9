/*
 * Gives callers the Mastercard statement service through the same interface the remote
 * implementation exposes. The constructor resolves that implementation once through the service
 * locator, and each method forwards its arguments to it unchanged and returns whatever it returns.
 * Queries by product account or by customer key over a date range, PDF retrieval, and the e-mail
 * and information-preference reads and updates all share that one reference. Nothing else is
 * stored.
 */
package coop.bancocredicoop.service.delegates.tarjetas.mastercard;

import coop.bancocredicoop.banca.service.ejb.tarjetas.mastercard.impl.LiquidacionesMastercardService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterResultDTO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class LiquidacionesMastercardDelegate implements
		LiquidacionesMastercardService {

	static Logger logger = Logger.getLogger(LiquidacionesMastercardDelegate.class);
	
	private LiquidacionesMastercardService liquidacionesService;
	
	public LiquidacionesMastercardDelegate() {
		
		try {
			// A ServiceException from the lookup is rethrown as a program exception naming the
			// interface, so no delegate is ever left with a null service. Any other exception type
			// propagates as it is.
			liquidacionesService = (LiquidacionesMastercardService)ServiceLocator.getInstance().getEJBInstance(LiquidacionesMastercardService.class);
		} catch (ServiceException excep) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " +
					ClassUtils.getShortName(LiquidacionesMastercardService.class), excep);
		}		
		
	}

	@Override
	public DocumentoMasterResultDTO getMasterPorCuentaProducto(
			String cuentaProducto, Calendar fechaDesde, Calendar fechaHasta)
			throws RemoteException, BusinessException, ServiceException {
		// The delegate does no checking of the date bounds; they reach the service exactly as
		// received.
		return liquidacionesService.getMasterPorCuentaProducto(cuentaProducto, fechaDesde, fechaHasta);
	}

	@Override
	public DocumentoMasterResultDTO getMasterPorClaveBup(Long clavebup,
			Calendar fechaDesde, Calendar fechaHasta) throws RemoteException,
			BusinessException, ServiceException {
		return liquidacionesService.getMasterPorClaveBup(clavebup, fechaDesde, fechaHasta);
	}

	/**
	 * Here idDoc is a Long, while the Visa delegate takes an int for the same argument.
	 */
	@Override
	public byte[] getPDF(Long adherenteId, Long idDoc, boolean isUltimo)
			throws BusinessException, IOException {
		return liquidacionesService.getPDF(adherenteId, idDoc, isUltimo);
	}

	@Override
	public String obtenerMailParaAdhesion(Boolean esEmpresa,
			String clavebup, String tipoCanal) throws RemoteException{
		return liquidacionesService.obtenerMailParaAdhesion(esEmpresa,clavebup,tipoCanal);
	}

	@Override
	public Boolean deseaRecibirInformacion(String clavebup)
			throws RemoteException {
		return liquidacionesService.deseaRecibirInformacion(clavebup);
	}

	@Override
	public void modificarDeseaRecibirInformacion(String clavebup,
			Boolean deseaRecibir) throws RemoteException {
		// The two modificar methods return nothing, so a failure can only surface as an exception
		// thrown by the service call.
		liquidacionesService.modificarDeseaRecibirInformacion(clavebup, deseaRecibir);
	}

	@Override
	public void modificarMailParaAdhesion(Boolean esEmpresa, String clavebup,
			String tipoCanal, String nuevoMail) throws RemoteException {
		liquidacionesService.modificarMailParaAdhesion(esEmpresa, clavebup, tipoCanal, nuevoMail);
		
	}		
	
}
