/*
 * Adapts the company-member remote service to the web layer. The constructor runs the parent's
 * init and then looks up the remote service, and each call after that goes to the single `ejb`
 * reference held in the field. Most methods catch any exception and rethrow it as an
 * ApplicationException carrying a message key. The two map-returning operator queries instead let
 * the remote exception propagate unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteEmpresaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Business Delegate.
 *
 */
public class XMLAdherenteEmpresaDelegate extends XMLAdherenteDelegate implements AltaXMLAdherenteEmpresaService {
    /**
     * Remote service reference that every method delegates to; it is set once in the constructor
     * and read-only afterwards.
     */
    private AltaXMLAdherenteEmpresaService ejb;

    public XMLAdherenteEmpresaDelegate() throws ServiceLocatorException {
        initialize();
    }

    /**
     * super.init() runs before the lookup. A lookup failure reports a ServiceException, which is
     * wrapped in ServiceLocatorException, so the object is never built without an `ejb`.
     */
    private void initialize() throws ServiceLocatorException {
        super.init();
        try {
            this.ejb = (AltaXMLAdherenteEmpresaService) ServiceLocator.getInstance().getEJBInstance
                    	(AltaXMLAdherenteEmpresaService.class);
        } catch (ServiceException e) {
            throw new ServiceLocatorException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map guardarAdherente(Map datos, String idXML, String step, Map loggerMap)
            throws ApplicationException, RemoteException {
        // Any exception is caught here, including RemoteException and an ApplicationException
        // raised by the service, so callers get a freshly wrapped ApplicationException.
        try {
            return this.ejb.guardarAdherente(datos, idXML, step, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "error.saving.adherente";
            // The service's own message wins when it has one. For example, a failure with message
            // "cuit invalido" becomes ApplicationException("cuit invalido"), while a null message
            // falls back to the key "error.saving.adherente".
            if (e.getMessage() != null) msg = e.getMessage();
            throw new ApplicationException(msg, e);
        }
    }

    /**
     * Alta definitiva
     */
    @Override
    @SuppressWarnings("unchecked")
    public void guardarAdherente(Map datos, String idXML, Map loggerMap) throws ApplicationException, RemoteException {
        try {
            // This is the final-save variant without a step argument. Its error handling is
            // identical to the four-argument overload: the exception message is used when present,
            // otherwise the save key.
            this.ejb.guardarAdherente(datos, idXML, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "error.saving.adherente";
            if (e.getMessage() != null) msg = e.getMessage();
            throw new ApplicationException(msg, e);
        }
    }

    @Override
    public Map getOperadores(String idXml, Map loggerMap) throws Exception, RemoteException {
        // No try block here, so the service's exception reaches the caller as is, which is why the
        // method declares throws Exception.
        return this.ejb.getOperadores(idXml, loggerMap);
    }

    /**
     * From here on, each wrapping catch uses a fixed key and drops the original message, keeping
     * it only as the cause.
     */
    @Override
    public List getOperadoresForCombo(String idXml, Map loggerMap) throws ApplicationException, RemoteException {
        try {
            return this.ejb.getOperadoresForCombo(idXml, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", e);
        }
    }
    @Override
    public List getCuentasOperadores(String idXML, Map loggerMap) throws ApplicationException, RemoteException {
        try {
            return this.ejb.getCuentasOperadores(idXML, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", e);
        }
    }

    /**
     * When the call succeeds, the boolean comes straight from the remote validation. A failure
     * never yields false; it surfaces as ApplicationException.
     */
    @Override
    public boolean validarEsquemaFirmas(String esquemas, Map loggerMap) throws ApplicationException, RemoteException {
        try {
            return this.ejb.validarEsquemaFirmas(esquemas, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", e);
        }
    }
    
    @Override
    public Map getOperadoresFirmantesYEsquemasPorCuenta(String idXml, String numero_cuenta, String tipo_cuenta, Map loggerMap) throws Exception, RemoteException {
    	// Like getOperadores, this call is unwrapped, so remote failures propagate with their
    	// original type.
    	return this.ejb.getOperadoresFirmantesYEsquemasPorCuenta(idXml, numero_cuenta, tipo_cuenta, loggerMap);
    }
    
    @Override
    public List getCuentasVinculadasCombo(String idXML, Map loggerMap) throws ApplicationException, RemoteException {
        try {
            return this.ejb.getCuentasVinculadasCombo(idXML, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", e);
        }
    }

    @Override
    public List getOperadoresForComboConRestricciones(String idXml, Map loggerMap)
            throws ApplicationException, RemoteException {
        try {
            return this.ejb.getOperadoresForComboConRestricciones(idXml, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", e);
        }
    }

    /**
     * Uses the "getting data" key even though the call changes state rather than reading it.
     */
    @Override
    public void normalizarEsquemaFirmas(String idXML, Map loggerMap) throws ApplicationException, RemoteException {
        try {
            this.ejb.normalizarEsquemaFirmas(idXML, loggerMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", e);
        }
    }

    /**
     * Passes operadorInvolucrado and firmantesAnteriores through untouched, and any failure is
     * reported under "error.saving.adherente".
     */
    @Override
    public void guardarCambiosBancaEmpresa(String idXML, Map values, Map loggerMap,
                                           String operadorInvolucrado, Map firmantesAnteriores)
            throws ApplicationException, RemoteException {
        try {
            this.ejb.guardarCambiosBancaEmpresa(idXML, values, loggerMap, operadorInvolucrado, firmantesAnteriores);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApplicationException("error.saving.adherente", e);
        }
    }
}
