package coop.credicoop.banca.service.delegates.todoPago;

import com.dorberio.cbank.domain.dto.todoPago.TodoPagoAdhesionBotonPagoDTO;

import coop.bancocredicoop.banca.service.ejb.todoPago.impl.TodoPagoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import org.apache.log4j.Logger;

public class TodoPagoServiceDelegate implements TodoPagoService 
{
	private static Logger logger = Logger.getLogger(TodoPagoServiceDelegate.class); 
	private TodoPagoService service;
	
	public TodoPagoServiceDelegate() 
	{
		super();
		try 
		{
			  this.service = (TodoPagoService) ServiceLocator.getInstance().getEJBInstance(TodoPagoService.class);
		}
		catch (ServiceException excep) 
		{
			// A lookup failure is logged, then rethrown as the factory's unchecked program
			// exception naming the service.
			logger.error("", excep);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(TodoPagoService.class), excep);
		}
	}
	
	@Override
	public Long storeTodoPagoAdhesionBotonPagoDTO(TodoPagoAdhesionBotonPagoDTO todoPagoAdhesionBotonPagoDTO, Long idOperacion) throws Exception
	{
		// Any exception from the service, checked or not, reaches the caller untouched, because
		// the method declares Exception.
		return service.storeTodoPagoAdhesionBotonPagoDTO(todoPagoAdhesionBotonPagoDTO, idOperacion);
	}
}
