/*
 * Forwards the mail request to a BajaTarjetasService instance looked up once in the constructor
 * through the ServiceLocator singleton, and returns that instance's boolean result as is.
 */
package coop.credicoop.banca.service.delegates.tarjetas.baja;

import coop.bancocredicoop.banca.service.ejb.tarjetas.baja.impl.BajaTarjetasService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

public class BajaTarjetasDelegate implements BajaTarjetasService{
	
	private static Logger logger = Logger.getLogger(BajaTarjetasDelegate.class);
	
	private BajaTarjetasService bajaTarjetasService; 
	
	
	public BajaTarjetasDelegate(){
	super();
	try {
		  this.bajaTarjetasService = (BajaTarjetasService) ServiceLocator.getInstance().getEJBInstance(BajaTarjetasService.class);
	}catch (ServiceException serviceException){
		logger.error("", serviceException);
		// On lookup failure the ServiceException is logged with an empty message and rethrown as
		// the factory's program exception, carrying the service's short class name; the
		// constructor declares no checked exceptions, so that exception is unchecked.
		throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(BajaTarjetasService.class), serviceException);
	}
}
	@Override
	public boolean enviarMail(String tipoSeguro, String operacion, String numeroPoliza, String codigoArea, String numeroTel, String correoElectronico,
	String apellido, String detalle, Map loggerMap) throws RemoteException, BusinessException {		
		// All nine arguments, including loggerMap, are passed in the same order they arrive.
		return bajaTarjetasService.enviarMail(tipoSeguro, operacion, numeroPoliza, codigoArea, numeroTel, correoElectronico, apellido, detalle, loggerMap);
	}
	
	
}
