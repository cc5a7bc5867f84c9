/*
 * Adapts the individual-member remote service to the web layer. Construction runs the parent's
 * init and then looks up the service once, and every method forwards to that reference. The two
 * save overloads turn any failure into an ApplicationException, and account linking lets
 * exceptions through unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteIndividuoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

/**
 * Business Delegate.
 *
 */
public class XMLAdherenteIndividuoDelegate extends XMLAdherenteDelegate implements AltaXMLAdherenteIndividuoService {
    /**
     * Set once during construction and used by every method.
     */
    private AltaXMLAdherenteIndividuoService ejb;

    public XMLAdherenteIndividuoDelegate() throws ServiceLocatorException {
        initialize();
    }

    /**
     * The parent init runs first; a ServiceException from the lookup is rethrown as
     * ServiceLocatorException.
     */
    private void initialize() throws ServiceLocatorException {
        super.init();
        try {
            this.ejb = (AltaXMLAdherenteIndividuoService) ServiceLocator.getInstance().getEJBInstance
                    (AltaXMLAdherenteIndividuoService.class);
        } catch (ServiceException e) {
            throw new ServiceLocatorException(e);
        }
    }

    /**
     * Guarda un adherente de tipo individuo.
     */
    @SuppressWarnings("unchecked")
	@Override
    public Map guardarAdherente(Map datos, String idXmlAdherente, String step, Map loggerMap) throws ApplicationException, RemoteException {
        try {
            return this.ejb.guardarAdherente(datos, idXmlAdherente, step, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "error.saving.adherente";
            // The exception's own message replaces the default key when it is non-null. A null
            // message yields "error.saving.adherente".
            if (e.getMessage() != null) msg = e.getMessage();
            throw new ApplicationException(msg, e);
        }
    }

    /**
     * Guarda definitivamente un adherente de tipo Persona fisica.
     *
     */
    @SuppressWarnings("unchecked")
	@Override
    public void guardarAdherente(Map datos, String idXmlAdherente, Map loggerMap) throws ApplicationException, RemoteException {
        try {
            // This is the final save. It has the same wrapping rule as the step-based overload
            // above.
            this.ejb.guardarAdherente(datos, idXmlAdherente, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "error.saving.adherente";
            if (e.getMessage() != null) msg = e.getMessage();
            throw new ApplicationException(msg, e);
        }
    }

	@SuppressWarnings("unchecked")
	@Override
	public void vincularCuentasIndividuo(Long adhId, String operadorInvolucrado,
			Long idXml, Set cuentasAModificar) throws Exception,
			RemoteException {
		// There is no catch, so any exception from linking accounts reaches the caller unwrapped.
		this.ejb.vincularCuentasIndividuo(adhId, operadorInvolucrado, idXml, cuentasAModificar);

	}
}
