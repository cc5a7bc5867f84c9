/*
 * Forwards the individual-adherent service operations to a bean that is looked up through the
 * ServiceLocator after the parent's init, so callers can use this object wherever the service
 * interface is expected. Both guardarAdherente overloads print any bean exception and rethrow it
 * as an ApplicationException. They use the exception's message when it is non-null and
 * error.saving.adherente otherwise. vincularCuentasIndividuo passes exceptions through unchanged.
 */
package coop.bancocredicoop.banca.service.delegate.xmladherente;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteIndividuoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

public class AltaXMLAdherenteIndividuoDelegate extends AltaXMLAdherenteDelegate implements AltaXMLAdherenteIndividuoService {

	/**
	 * Bean reference that every forwarding method uses; it is set during construction.
	 */
	private AltaXMLAdherenteIndividuoService altaXMLAdherenteIndividuoService;
	
	public AltaXMLAdherenteIndividuoDelegate() throws ServiceLocatorException {
		initialize();
	}

	private void initialize() throws ServiceLocatorException {
		super.init();
		try {
			// A ServiceException from the locator becomes a ServiceLocatorException, the
			// constructor's declared failure.
			altaXMLAdherenteIndividuoService = (AltaXMLAdherenteIndividuoService) ServiceLocator.getInstance().getEJBInstance(AltaXMLAdherenteIndividuoService.class); 
		} catch (ServiceException e) {
			throw new ServiceLocatorException(e);
		}
	}

	@Override
	public Map guardarAdherente(Map datos, String idXmlAdherente, String step, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteIndividuoService.guardarAdherente(datos, idXmlAdherente, step, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "error.saving.adherente";
			// For example, an exception whose message is null gives the key
			// error.saving.adherente, while one with a message passes that message on as the
			// ApplicationException text.
			if (e.getMessage()!=null) msg = e.getMessage();
			throw new ApplicationException(msg,e);
		}
	}

	@Override
	public void guardarAdherente(Map datos, String idXmlAdherente, Map loggerMap) throws ApplicationException,RemoteException {
		try {
			altaXMLAdherenteIndividuoService.guardarAdherente(datos, idXmlAdherente, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "error.saving.adherente";
			if (e.getMessage()!=null) msg = e.getMessage();
			throw new ApplicationException(msg,e);
		}
		
	}

	@Override
	public void vincularCuentasIndividuo(Long adhId, String operadorInvolucrado, Long idXMLAdherente, Set cuentasAModificar) throws Exception, RemoteException {
		// There is no wrapping here, so exceptions from the bean reach the caller unchanged.
		altaXMLAdherenteIndividuoService.vincularCuentasIndividuo(adhId, operadorInvolucrado, idXMLAdherente, cuentasAModificar);
	}
	
}
