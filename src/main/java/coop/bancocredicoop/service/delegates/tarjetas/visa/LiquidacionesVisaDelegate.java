/*
 * Handles Visa statements the same way the Mastercard delegate handles Mastercard ones. The
 * constructor fetches the remote LiquidacionesVisaService once through the service locator and
 * keeps it, and each method forwards its arguments to the same-named method on that instance and
 * returns the result. Lookups by product account or customer key over a date range, PDF download,
 * and the e-mail and preference reads and writes all go through that single field.
 */
package coop.bancocredicoop.service.delegates.tarjetas.visa;

import coop.bancocredicoop.banca.service.ejb.tarjetas.visa.impl.LiquidacionesVisaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.visa.DocumentoVisaResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class LiquidacionesVisaDelegate implements LiquidacionesVisaService {

	static Logger logger = Logger.getLogger(LiquidacionesVisaDelegate.class);
	
	private LiquidacionesVisaService liquidacionesService;
	
	public LiquidacionesVisaDelegate() {
		
		try {
			// A ServiceException from the lookup becomes a program exception carrying the
			// interface's short name, so construction stops rather than yielding a delegate with a
			// null service.
			liquidacionesService = (LiquidacionesVisaService)ServiceLocator.getInstance().getEJBInstance(LiquidacionesVisaService.class);
		} catch (ServiceException excep) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " +
					ClassUtils.getShortName(LiquidacionesVisaService.class), excep);
		}		
		
	}

	@Override
	public DocumentoVisaResultDTO getVisaPorCuentaProducto(
			String cuentaProducto, Calendar fechaDesde, Calendar fechaHasta)
			throws Exception{
		// This method is declared with throws Exception, which is wider than the clave-bup query
		// below, so its callers must handle any checked exception.
		return liquidacionesService.getVisaPorCuentaProducto(cuentaProducto, fechaDesde, fechaHasta);
	}

	@Override
	public DocumentoVisaResultDTO getVisaPorClaveBup(Long clavebup,
			Calendar fechaDesde, Calendar fechaHasta) throws RemoteException,
			BusinessException, ServiceException {
		return liquidacionesService.getVisaPorClaveBup(clavebup, fechaDesde, fechaHasta);
	}

	/**
	 * idDoc is an int here, unlike the Long the Mastercard delegate takes.
	 */
	@Override
	public byte[] getPDF(Long adherenteId, int idDoc, boolean isUltimo)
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
		// The Boolean is passed straight through, so null is forwarded as null rather than read as
		// false.
		liquidacionesService.modificarDeseaRecibirInformacion(clavebup, deseaRecibir);
	}

	@Override
	public void modificarMailParaAdhesion(Boolean esEmpresa, String clavebup,
			String tipoCanal, String nuevoMail) throws RemoteException {
		liquidacionesService.modificarMailParaAdhesion(esEmpresa, clavebup, tipoCanal, nuevoMail);
		
	}		
	
}
