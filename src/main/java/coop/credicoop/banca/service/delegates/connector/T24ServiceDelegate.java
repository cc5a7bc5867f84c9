/*
 * Wraps the remote T24Service so that callers reach its client data lookups (basic data, the T24
 * person id, CUIT values and account clarification) through a local object that implements the
 * same interface. The constructor runs init, which fetches the EJB from the ServiceLocator and
 * stores it in t24Service. Every other method forwards to that reference with its arguments and
 * results unchanged.
 */
package coop.credicoop.banca.service.delegates.connector;

import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24Service;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.domain.cuentas.ClarificacionDeCuentas;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

public class T24ServiceDelegate implements T24Service {

	private static Logger logger = Logger.getLogger(T24ServiceDelegate.class);
	
	/**
	 * Package-private rather than private, so classes in the same package can read or replace it;
	 * init assigns it.
	 */
	T24Service t24Service;

	public T24ServiceDelegate() throws ServiceLocatorException {		
		// init is public, so besides this call it can be invoked later to look the reference up
		// again and overwrite t24Service.
		init();
	}

	/**
	 *  Busca y obtiene la referencia a las websessions de T24.
	 * @throws ServiceLocatorException
	 */
	public void init() throws ServiceLocatorException {
		// Catching Exception rather than a narrower type means that any lookup failure, runtime
		// ones included, is logged and rethrown wrapped with the interface's short name.
		try {
			t24Service = (T24Service) ServiceLocator.getInstance().getEJBInstance(T24Service.class);
		} 
		catch (Exception excep) {
			logger.error("", excep);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " 
					+ ClassUtils.getShortName(T24Service.class), excep);
		}
	}

	/**
	 * There are three getDatosBasicos overloads: by document type, number and issuer; by operador
	 * id; and by that document triple plus an adherente id. Java picks one at compile time by
	 * argument count and types.
	 */
	public DatosBasicosDTO getDatosBasicos(Integer tipoDoc, Long nroDoc, Integer emisor) throws Exception, RemoteException {
		return t24Service.getDatosBasicos(tipoDoc, nroDoc, emisor);
	}

	public DatosBasicosDTO getDatosBasicos(Long operadorId) throws Exception, RemoteException {
		return t24Service.getDatosBasicos(operadorId);
	}

	public DatosBasicosDTO getDatosBasicosPersona(Integer tipoDoc, Long nroDoc, Integer emisor) throws Exception, RemoteException {
		return t24Service.getDatosBasicosPersona(tipoDoc, nroDoc, emisor);
	}

	public DatosBasicosDTO getDatosBasicos(Integer tipoDoc, Long nroDoc, Integer emisor, Long adherenteId) throws Exception, RemoteException {
		return t24Service.getDatosBasicos(tipoDoc, nroDoc, emisor, adherenteId);
	}

	public Long getIdPersonaT24(Long adherenteId) throws Exception, RemoteException {
		return t24Service.getIdPersonaT24(adherenteId);
	}

	public String getCuitAdherente(Long adherenteId) throws Exception {
		return t24Service.getCuitAdherente(adherenteId);
	}

	public String getCuitFromBUP(Long adherenteId) throws Exception, RemoteException {
		return t24Service.getCuitFromBUP(adherenteId);
	}

	public ClarificacionDeCuentas getClarificacionCuentas(Map loggerMap) throws Exception, RemoteException {
		return t24Service.getClarificacionCuentas(loggerMap);		
	}

}
