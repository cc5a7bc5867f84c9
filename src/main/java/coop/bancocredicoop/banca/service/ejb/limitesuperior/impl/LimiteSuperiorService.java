/*
 * Declares operations on LimiteSuperiorDTO records: create one, call bajaLimiteSuperiorById for
 * one id, query lists by operation type and dates, and list the allowed
 * TipoOperacionLimiteTransitorio values. Every method receives a loggerMap, and all except
 * getTiposOperacionesPermitidas declare ServiceException and Exception.
 */
package coop.bancocredicoop.banca.service.ejb.limitesuperior.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.limitestransitorios.LimiteSuperiorDTO;
import coop.bancocredicoop.dto.limitestransitorios.TipoOperacionLimiteTransitorio;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface LimiteSuperiorService {

	public void crearLimiteSuperior(LimiteSuperiorDTO limiteSuperior, Map loggerMap) throws ServiceException, Exception;

	public List<TipoOperacionLimiteTransitorio> getTiposOperacionesPermitidas(Map loggerMap);
	
	public void bajaLimiteSuperiorById(Long idLimiteSuperior, Map loggerMap) throws ServiceException, Exception;

	public List<LimiteSuperiorDTO> obtenerLimitesSuperiores(Long idTipoOperacion, Date fechaDesde, Date fechaHasta, Map loggerMap) throws ServiceException, Exception;

	/**
	 * Unlike obtenerLimitesSuperiores, this filters by a username and a single fecha instead of a
	 * date range.
	 */
	public List<LimiteSuperiorDTO> obtenerLimitesPorComponente(String username, Long idTipoOperacion, Date fecha,
			Map loggerMap) throws ServiceException, Exception;

}
