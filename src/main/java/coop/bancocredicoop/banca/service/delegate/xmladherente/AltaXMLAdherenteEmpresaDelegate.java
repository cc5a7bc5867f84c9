/*
 * Forwards each operation of the company-adherent service interface to a bean obtained from the
 * ServiceLocator, so callers can hold this object wherever that interface is expected. The
 * constructor runs the parent's init and then the lookup, and it surfaces lookup failures as
 * ServiceLocatorException. Most methods catch any Exception from the bean, print its stack trace
 * and rethrow it as an ApplicationException carrying a message key. getOperadores and
 * getOperadoresFirmantesYEsquemasPorCuenta instead let bean exceptions pass through unchanged.
 */
package coop.bancocredicoop.banca.service.delegate.xmladherente;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteEmpresaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class AltaXMLAdherenteEmpresaDelegate extends AltaXMLAdherenteDelegate implements AltaXMLAdherenteEmpresaService {

	/**
	 * Bean reference that every forwarding method uses; it is assigned once, during construction.
	 */
	private AltaXMLAdherenteEmpresaService altaXMLAdherenteEmpresaEJB;
	
	public AltaXMLAdherenteEmpresaDelegate() throws ServiceLocatorException {
		initialize();
	}

	/**
	 * Calls the parent's init before the lookup, then casts the looked-up bean to the service
	 * interface; a ServiceException from the locator is wrapped in ServiceLocatorException, so the
	 * constructor's declared exception covers it.
	 */
	private void initialize() throws ServiceLocatorException {
		super.init();
		try {
			altaXMLAdherenteEmpresaEJB = (AltaXMLAdherenteEmpresaService) ServiceLocator.getInstance().getEJBInstance(AltaXMLAdherenteEmpresaService.class); 
		} catch (ServiceException e) {
			throw new ServiceLocatorException(e);
		}
	}

	@Override
	public Map guardarAdherente(Map datos, String idXML, String step, Map loggerMap) throws ApplicationException,
			RemoteException {
		try {
			return altaXMLAdherenteEmpresaEJB.guardarAdherente(datos, idXML,step, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "error.saving.adherente";
			// The exception's own message, when present, replaces the generic key: a null message
			// yields error.saving.adherente, while any other message becomes the
			// ApplicationException text.
			if (e.getMessage()!=null) msg = e.getMessage();
			throw new ApplicationException(msg,e);
		}
	}

	@Override
	public void guardarAdherente(Map datos, String idXML, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			altaXMLAdherenteEmpresaEJB.guardarAdherente(datos, idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "error.saving.adherente";
			// Same message rule as the four-argument overload: the key is used only when the
			// bean's exception has no message.
			if (e.getMessage()!=null) msg = e.getMessage();
			throw new ApplicationException(msg,e);
		}
		
	}

	
	@Override
	public Map getOperadores(String idXml, Map loggerMap) throws Exception, RemoteException {
			// No try/catch here, so any exception from the bean reaches the caller as thrown, as
			// the declared Exception allows.
			return altaXMLAdherenteEmpresaEJB.getOperadores(idXml, loggerMap);
	}

	@Override
	public List getOperadoresForCombo(String idXml, Map loggerMap) throws ApplicationException, RemoteException {
		// Read failures are reported with the fixed key error.getting.adherente.data; the bean's
		// own message is not substituted.
		try {
			return altaXMLAdherenteEmpresaEJB.getOperadoresForCombo(idXml, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}
	}

	@Override
	public List getCuentasOperadores(String idXML, Map loggerMap) throws ApplicationException,RemoteException {
		try {
			return altaXMLAdherenteEmpresaEJB.getCuentasOperadores(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}
	}

	@Override
	public boolean validarEsquemaFirmas(String esquemas, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEmpresaEJB.validarEsquemaFirmas(esquemas, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}
	}

	@Override
	public Map getOperadoresFirmantesYEsquemasPorCuenta(String idXml,
			String numero_cuenta, String tipo_cuenta, Map loggerMap)
			throws Exception, RemoteException {
		// Like getOperadores, this forwards without wrapping, so callers must handle whatever the
		// bean throws.
		return altaXMLAdherenteEmpresaEJB.getOperadoresFirmantesYEsquemasPorCuenta(idXml, numero_cuenta, tipo_cuenta, loggerMap);
	}

	@Override
	public List getCuentasVinculadasCombo(String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEmpresaEJB.getCuentasVinculadasCombo(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}
	}

	@Override
	public List getOperadoresForComboConRestricciones(String idXml, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEmpresaEJB.getOperadoresForComboConRestricciones(idXml, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}
	}

	@Override
	public void normalizarEsquemaFirmas(String idXML, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			// Failures here are reported with error.getting.adherente.data, not the save key.
			altaXMLAdherenteEmpresaEJB.normalizarEsquemaFirmas(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}		
	}

	@Override
	public void guardarCambiosBancaEmpresa(String idXML,
			Map values, Map loggerMap, String operadorInvolucrado, Map firmantesAnteriores) throws ApplicationException, RemoteException {
		try {
			altaXMLAdherenteEmpresaEJB.guardarCambiosBancaEmpresa(idXML, values, loggerMap, operadorInvolucrado, firmantesAnteriores);
		} catch (Exception e) {
			e.printStackTrace();
			// Uses the fixed key error.saving.adherente; unlike guardarAdherente, the bean's
			// message never replaces it.
			throw new ApplicationException("error.saving.adherente",e);
		}
	}

}
