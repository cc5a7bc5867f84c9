/*
 * Declares the same five operations as LimiteSuperiorService, with identical parameters, returns
 * and checked exceptions, but does not extend that interface. Callers may use either type, and
 * changes to one need repeating in the other.
 */
package coop.bancocredicoop.banca.service.ejb.limitesuperior.impl;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.limitestransitorios.LimiteSuperiorDTO;
import coop.bancocredicoop.dto.limitestransitorios.TipoOperacionLimiteTransitorio;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface LimiteSuperiorServiceLocal {

	public void crearLimiteSuperior(LimiteSuperiorDTO limiteSuperior, Map loggerMap) throws ServiceException, Exception;

	/**
	 * This is the only method here without a throws clause, so callers handle no checked exception
	 * for it.
	 */
	public List<TipoOperacionLimiteTransitorio> getTiposOperacionesPermitidas(Map loggerMap);
		
	public void bajaLimiteSuperiorById(Long idLimiteSuperior, Map loggerMap) throws ServiceException, Exception;

	public List<LimiteSuperiorDTO> obtenerLimitesSuperiores(Long idTipoOperacion, Date fechaDesde, Date fechaHasta, Map loggerMap) throws ServiceException, Exception;

	public List<LimiteSuperiorDTO> obtenerLimitesPorComponente(String username, Long idTipoOperacion, Date fecha,
			Map loggerMap) throws ServiceException, Exception;
}
