/*
 * Declares the same four lookups as LiquidacionService, with matching parameters and raw List and
 * Map returns. Each method declares only Exception here, not RemoteException, so callers of this
 * type need no remote-failure handling.
 */
package coop.bancocredicoop.banca.service.ejb.liquidacion.impl;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface LiquidacionServiceLocal {

	public List getComerciosHabilitadosByCuit(String cuit, Map loggerMap) throws Exception;
	
	public Map getComercioDetail(String nroCuit, String nroComercio, Map loggerMap) throws Exception;
	
	public List getLiquidacionesByComercio(String nroCuit, String idComercio, Date fechaDesde, Date fechaHasta, Map loggerMap) throws Exception;
	
	public Map getLiquidacionDetail(String nroCuit, String idComercio, String idLiquidacion, Date fechaDesde, String guiasPendientes, String idsFAC, Map loggerMap) throws Exception;
}
