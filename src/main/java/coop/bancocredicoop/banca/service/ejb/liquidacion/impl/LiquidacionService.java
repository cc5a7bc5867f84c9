/*
 * Declares lookups keyed by a CUIT string: enabled comercios, one comercio's detail, the
 * liquidaciones of a comercio within a date range, and one liquidacion's detail. Results are raw
 * List and Map types.
 */
package coop.bancocredicoop.banca.service.ejb.liquidacion.impl;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface LiquidacionService {

	public List getComerciosHabilitadosByCuit(String cuit, Map loggerMap) throws Exception, RemoteException;
	
	public Map getComercioDetail(String nroCuit, String nroComercio, Map loggerMap) throws Exception, RemoteException;
	
	public List getLiquidacionesByComercio(String nroCuit, String idComercio, Date fechaDesde, Date fechaHasta, Map loggerMap) throws Exception, RemoteException;
	
	/**
	 * Besides the ids, this takes only a fechaDesde date, while guiasPendientes and idsFAC arrive
	 * as strings.
	 */
	public Map getLiquidacionDetail(String nroCuit, String idComercio, String idLiquidacion, Date fechaDesde, String guiasPendientes, String idsFAC, Map loggerMap) throws Exception, RemoteException;
}
