/*
 * Implements TasasService by forwarding every call unchanged to a remote TasasService instance
 * obtained from the service locator. The web layer can therefore read rates and the dollar quote
 * through the same interface.
 */
package com.dorberio.cbank.web.utils;

import coop.bancocredicoop.banca.service.ejb.inversion.impl.TasasService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;

public class TasasGetter implements TasasService
{

	private static Logger logger = Logger.getLogger(TasasGetter.class);
	/**
	 * Set once in the constructor and read by every method. It has package access.
	 */
	TasasService tasas;
	public TasasGetter()
	{
		try
		{
			tasas = (TasasService)ServiceLocator.getInstance().getEJBInstance(TasasService.class);
		}
		catch(ServiceException ex)
		{
			logger.error("", ex); 
			// A lookup failure is logged and rethrown unchecked, so no instance exists without a
			// service behind it.
			throw new RuntimeException(ex);
		}
	}
	
	@Override
	public Collection getCotizacionDolar(String adherente, String tipoDoc,
			String opDoc, Map loggerMap) throws Exception, RemoteException
	{
		return tasas.getCotizacionDolar(adherente, tipoDoc, opDoc, loggerMap);
	}

	@Override
	public Collection getTasasActivas(String adherente, String tipoDoc,
			String opDoc, Map loggerMap) throws Exception, RemoteException
	{
		return tasas.getTasasActivas(adherente, tipoDoc, opDoc, loggerMap);
	}

	@Override
	public Collection getTasasPasivas(String adherente, String tipoDoc,
			String opDoc, Map loggerMap) throws Exception, RemoteException
	{
		return tasas.getTasasPasivas(adherente, tipoDoc, opDoc, loggerMap);
	}

	@Override
	public String convertTemToTna(Double temRate) throws Exception, RemoteException {
		return tasas.convertTemToTna(temRate);
	}
}
