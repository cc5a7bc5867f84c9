/*
 * Wraps the remote ServiciosAdheridosService EJB, which the constructor obtains once, behind the
 * same interface so callers can use the wrapper in its place. Each method forwards its arguments
 * in the same order to the same-named remote method and returns its result. RemoteException and
 * BusinessException pass through unchanged.
 */
package coop.bancocredicoop.service.delegates.serviciosadheridos;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.serviciosadheridos.EnteDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.service.ws.serviciosadheridos.impl.ServiciosAdheridosService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiciosAdheridosDelegate implements ServiciosAdheridosService {

	/**
	 * Static, so every instance shares it; it is used only to record a failed lookup.
	 */
	private static Logger	logger	= Logger.getLogger(ServiciosAdheridosDelegate.class);

	private ServiciosAdheridosService serviciosAdheridosService;
	
    /**
     * On a ServiceException, the cause is first logged at error level with an empty message and
     * then wrapped by ExceptionFactory together with the service's short name. The constructor
     * declares no checked exceptions, so the thrown exception is unchecked, and creating the
     * delegate fails.
     */
    public ServiciosAdheridosDelegate(){
    	try {
    		serviciosAdheridosService =  (ServiciosAdheridosService)ServiceLocator.getInstance().getEJBInstance(ServiciosAdheridosService.class);
		} catch (ServiceException serviceException) {
			logger.error("",serviceException);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: "+ClassUtils.getShortName(ServiciosAdheridosService.class), serviceException);
		}
    }

	@Override
	public LinkResultDTO getServiciosAdheridos(String numeroTarjeta, Long adherenteId, Map loggerMap) throws RemoteException, BusinessException {
		return serviciosAdheridosService.getServiciosAdheridos(numeroTarjeta, adherenteId, loggerMap);
	}

	/**
	 * The three String parameters must stay in this order, because swapping any two of them still
	 * compiles.
	 */
	@Override
	public LinkResultDTO getPagosEfectuados(String numeroTarjeta, String ente, String codigoIdentificacion, Map loggerMap) throws RemoteException, BusinessException {
		return serviciosAdheridosService.getPagosEfectuados(numeroTarjeta, ente, codigoIdentificacion, loggerMap);
	}

	@Override
	public void updateAnotacionPersonal(Long adherenteId, Long servicioId, String anotacionPersonal, Map loggerMap) throws RemoteException, BusinessException {
		serviciosAdheridosService.updateAnotacionPersonal(adherenteId, servicioId, anotacionPersonal, loggerMap);
	}

	@Override
	public LinkResultDTO borrarAdhesion(String numeroTarjeta, Long adherenteId, Long servicioAdheridoId, Map loggerMap) throws RemoteException, BusinessException {
		return serviciosAdheridosService.borrarAdhesion(numeroTarjeta, adherenteId, servicioAdheridoId, loggerMap);
	}

	/**
	 * Arguments are passed by position, and four of them are Strings. codigoIdentificacion sits
	 * next to anotacionPersonal, so swapping those two would compile and reach the service without
	 * any error.
	 */
	@Override
	public LinkResultDTO crearAdhesion(String numeroTarjeta, Long adherenteId, String codigoRubro, EnteDTO enteDTO, String codigoIdentificacion, String anotacionPersonal, Map loggerMap) throws RemoteException, BusinessException {
		return serviciosAdheridosService.crearAdhesion(numeroTarjeta, adherenteId, codigoRubro, enteDTO, codigoIdentificacion, anotacionPersonal, loggerMap);
	}

	@Override
	public LinkResultDTO getRubros(String numeroTarjeta, Map loggerMap) throws RemoteException, BusinessException {
		return serviciosAdheridosService.getRubros(numeroTarjeta, loggerMap);
	}

	@Override
	public LinkResultDTO getEmpresasPorRubro(String numeroTarjeta, String codigoRubro, Map loggerMap) throws RemoteException, BusinessException {
		return serviciosAdheridosService.getEmpresasPorRubro(numeroTarjeta, codigoRubro, loggerMap);
	}

	/**
	 * This is the only method here without a loggerMap. It returns a raw List, so element types
	 * are not checked at compile time.
	 */
	@Override
	public List findServiciosAdheridosByAdherenteIdDTO(Long adherenteId) throws RemoteException, BusinessException {
		return serviciosAdheridosService.findServiciosAdheridosByAdherenteIdDTO(adherenteId);
	}
}
