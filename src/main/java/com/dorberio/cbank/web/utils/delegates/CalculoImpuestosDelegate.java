/*
 * Forwards plazo fijo tax calculations for stamp duty and income tax to an
 * ImpuestosPlazosFijosService EJB, which the ServiceLocator finds when the delegate is built.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.plazofijo.impl.ImpuestosPlazosFijosService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * <p>Delegate para el calculo de impto de sellos y ganancias para los PFEs
 */
public class CalculoImpuestosDelegate implements
		ImpuestosPlazosFijosService {
	/**
	 * Starts as null and is set only by init, which the constructor calls, so it is non-null on
	 * any instance that was built without error.
	 */
	ImpuestosPlazosFijosService ejb = null;
	
	public CalculoImpuestosDelegate() throws ServiceException{
		init();
	}
	
	/**
	 * Lookup del ejb
	 * @throws ServiceException
	 */
	private void init() throws ServiceException{
		this.ejb = (ImpuestosPlazosFijosService)
			ServiceLocator.getInstance().getEJBInstance(ImpuestosPlazosFijosService.class);
	}


	/**
	 * (@inheritDoc)
	 */
	public Double calcularImpuestoGanancias(Map datosPlazoFijo,
			Long adherenteId, Map loggerMap) throws Exception, RemoteException {
		// Both calculations take the same plazo fijo data map and adherente id, and return a
		// Double straight from the EJB.
		return ejb.calcularImpuestoGanancias(datosPlazoFijo, adherenteId, loggerMap);
	}

	/**
	 * (@inheritDoc)
	 */
	public Double calcularImpuestoSellos(Map datosPlazoFijo, Long adherenteId,
			Map loggerMap) throws Exception, RemoteException {
		return ejb.calcularImpuestoSellos(datosPlazoFijo, adherenteId, loggerMap);
	}
}
