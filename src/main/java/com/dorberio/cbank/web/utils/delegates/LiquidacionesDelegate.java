/*
 * Forwards merchant settlement queries to the LiquidacionService obtained in the constructor
 * through a private init step. The methods list merchants enabled for a CUIT, fetch merchant
 * details, list settlements in a date range and fetch one settlement's detail. All of them return
 * the service's lists and maps unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.liquidacion.impl.LiquidacionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * LiquidacionService delegate
 */
public class LiquidacionesDelegate implements LiquidacionService {

	/**
	 * Package-private and set only by init, so code in this package could swap it.
	 */
	LiquidacionService liquidacionEJB;

	public LiquidacionesDelegate() throws ServiceException {
		super();
		init();
	}
	
	/**
	 * A lookup failure propagates as ServiceException through the constructor, so no half-built
	 * delegate is left behind.
	 */
	private void init() throws ServiceException{
		liquidacionEJB = (LiquidacionService)ServiceLocator.getInstance().getEJBInstance(LiquidacionService.class);
	}
	
	public List getComerciosHabilitadosByCuit(String adherentCuit, Map loggerMap) throws Exception, RemoteException {
		return liquidacionEJB.getComerciosHabilitadosByCuit(adherentCuit, loggerMap);
	}

	public Map getComercioDetail(String comercioId, String marcaId, Map loggerMap) throws Exception, RemoteException {
		return liquidacionEJB.getComercioDetail(comercioId,marcaId,loggerMap);
	}

	/**
	 * Both date bounds go to the service as given. No ordering or null check happens here.
	 */
	public List getLiquidacionesByComercio(String comercioId, String marcaId, Date fechaDesde, Date fechaHasta, Map loggerMap) throws Exception,
			RemoteException {
		return liquidacionEJB.getLiquidacionesByComercio(comercioId, marcaId, fechaDesde,fechaHasta,loggerMap);
	}

	public Map getLiquidacionDetail(String comercioId, String marcaId, String nroLiquid,	Date fechaPago, String producto, String subProducto, Map loggerMap) throws Exception, RemoteException {
		return liquidacionEJB.getLiquidacionDetail(comercioId, marcaId,nroLiquid, fechaPago, producto, subProducto, loggerMap);
	}

}
