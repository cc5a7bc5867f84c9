/*
 * Fetches the reasons available for closing accounts and for closing cards by delegating to a
 * remote service that the constructor looks up once. Both methods pass the logging map through and
 * return the service's list as is.
 */
package coop.bancocredicoop.service.delegates.tipoproductomotivobaja;

import coop.bancocredicoop.banca.service.ejb.tipoproductomotivobaja.TipoProductoMotivoBajaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TipoProductoMotivoBajaDelegate implements TipoProductoMotivoBajaService {
	
	
	private static Logger logger = Logger.getLogger(TipoProductoMotivoBajaDelegate.class);
	private TipoProductoMotivoBajaService tipoProductoMotivoBajaService;
	
	public TipoProductoMotivoBajaDelegate() {

		try {
			tipoProductoMotivoBajaService = (TipoProductoMotivoBajaService)ServiceLocator.getInstance().getEJBInstance(TipoProductoMotivoBajaService.class);
		} catch (ServiceException excep) {
			// The failure is logged before it is wrapped, so the cause appears in this class's log
			// even if the thrown exception is handled further up.
			logger.error("", excep);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " +
					ClassUtils.getShortName(TipoProductoMotivoBajaService.class), excep);
		}
	}
	@Override
	public List getMotivoBajaCuentas(Map loggerMap) throws Exception {
		return tipoProductoMotivoBajaService.getMotivoBajaCuentas(loggerMap);
	}
	@Override
	public List getMotivoBajaTarjetas(Map loggerMap) throws Exception {
		return tipoProductoMotivoBajaService.getMotivoBajaTarjetas(loggerMap);
	}
	
	
}
