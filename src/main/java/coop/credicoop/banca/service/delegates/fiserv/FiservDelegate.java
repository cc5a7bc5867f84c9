/*
 * Relays token requests to a FiservService instance that the constructor looks up once through the
 * ServiceLocator singleton. Both methods forward their arguments as given and return the
 * instance's TokenResponse unchanged.
 */
package coop.credicoop.banca.service.delegates.fiserv;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenRequest;
import coop.bancocredicoop.common.annotation.service.fiserv.token.TokenResponse;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.credicoop.banca.service.ws.fiserv.impl.FiservService;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

public class FiservDelegate implements FiservService {
	
	private static Logger logger = Logger.getLogger(FiservDelegate.class);
	
	private FiservService fiserv; 
	
	
	public FiservDelegate() {
		super();
		try {
			  this.fiserv = (FiservService) ServiceLocator.getInstance().getEJBInstance(FiservService.class);
		}catch (ServiceException excep){
			logger.error("", excep);
			// A failed lookup is logged with an empty message and rethrown as the factory's
			// program exception, which names the service's short class name and keeps the cause;
			// since the constructor declares no checked exceptions, that exception must be
			// unchecked.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(FiservService.class), excep);
		}
	}

	@Override
	public TokenResponse getToken(TokenRequest request) throws Exception,	RemoteException {
		
		return this.fiserv.getToken(request);
	}

	@Override
	public TokenResponse getTokenCP(TokenRequest request, Map loggerMap) throws Exception, RemoteException {
		
		return this.fiserv.getTokenCP(request, loggerMap);
	}

}
