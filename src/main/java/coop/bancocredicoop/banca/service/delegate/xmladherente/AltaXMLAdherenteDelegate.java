/*
 * Gives callers a local object for the adherent-XML operations by forwarding each call to a remote
 * EJB obtained from ServiceLocator when the delegate is built. The EJB reference is looked up
 * once, in the constructor through init, and is then shared by every method, so each call depends
 * on that lookup having succeeded. The methods add no logic of their own and differ only in how
 * they handle failure. Some catch every Exception and rethrow it as an ApplicationException,
 * logging it first in most cases. The rest let the EJB's exception reach the caller unchanged.
 */
package coop.bancocredicoop.banca.service.delegate.xmladherente;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteCommonService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements AltaXMLAdherenteService with one-line forwards to AltaXMLAdherenteCommonService,
 * keeping the same argument order and return value in each. Instances are only as usable as the
 * EJB reference resolved at construction.
 */
public class AltaXMLAdherenteDelegate implements AltaXMLAdherenteService{

    /**
     * Static logger shared by all instances; only bloquearAdherenteParaAlta,
     * bloquearAdherenteParaModificacion and activar write to it, while the other wrapping methods
     * print the stack trace to standard error instead.
     */
    private static Logger logger = Logger.getLogger(AltaXMLAdherenteDelegate.class);
	/**
	 * Remote service reference assigned once by init and read by every forwarding method; it stays
	 * null only if init never completes, in which case the constructor has already thrown.
	 */
	private AltaXMLAdherenteCommonService altaXMLAdherenteEJB;

	/**
	 * Construction fails fast: if the EJB lookup throws, the constructor propagates
	 * ServiceLocatorException and no delegate is returned.
	 */
	public AltaXMLAdherenteDelegate() throws ServiceLocatorException {
		super();
		init();
	}

	/**
	 * Protected and called from the constructor, so a subclass override runs before that
	 * subclass's own field initialisers have executed.
	 */
	protected void init() throws ServiceLocatorException {
		try {
			// The cast assumes the locator returns an object of the requested interface; a
			// ClassCastException, like any lookup failure, is caught below.
			this.altaXMLAdherenteEJB = (AltaXMLAdherenteCommonService)ServiceLocator.getInstance().getEJBInstance(AltaXMLAdherenteCommonService.class);
		} catch (Exception e) {
			// Every lookup problem, checked or unchecked, is reported to the caller as a single
			// ServiceLocatorException wrapping the original cause.
			throw new ServiceLocatorException(e);
		}
	}

	/**
	 * The catch covers every Exception, RemoteException included, so a remote failure reaches the
	 * caller as an ApplicationException with the fixed message "error.validate.adherent" rather
	 * than as the declared RemoteException.
	 */
	public ArrayList validarIngreso(String tipoDocumento, String numeroDocumento, String provinciaDocumento, String sessionId, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEJB.validarIngreso(tipoDocumento, numeroDocumento, provinciaDocumento, sessionId, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.validate.adherent", e);
		}
	}

	/**
	 * Although ElementNotFoundException is declared, the catch below turns whatever the EJB throws
	 * into an ApplicationException, so callers can only tell the cases apart through the wrapped
	 * cause.
	 */
	public Map buscarDatosPersonalesEnARCO(String tipoDocumento, String numeroDocumento, String provinciaDocumento, Map loggerMap) throws ApplicationException, ElementNotFoundException, RemoteException {
		try {
			return altaXMLAdherenteEJB.buscarDatosPersonalesEnARCO(tipoDocumento, numeroDocumento, provinciaDocumento, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			// Reuses the cause's own message, which may be null when the original exception had
			// none, unlike guardarAdherente, which falls back to a fixed string.
			throw new ApplicationException(e.getMessage(), e);
		}
	}

	/**
	 * Forwards all ten arguments positionally; any failure is reported with the message
	 * "error.block.adherente".
	 */
	public String bloquearAdherente(String tipoDocumento, String numeroDocumento,String provinciaDocumento, String operacion, String sessionId, Long adherentId, String operadorInvolucrado, String sucursalOperadorInvolucrado, Map datosAdherente, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEJB.bloquearAdherente(tipoDocumento, numeroDocumento, provinciaDocumento, operacion, sessionId, adherentId, operadorInvolucrado, sucursalOperadorInvolucrado, datosAdherente, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.block.adherente", e);
		}
	}

	/**
	 * Uses the same fixed message as bloquearAdherente but records the failure through the class
	 * logger with the full stack trace, not on standard error.
	 */
	public String bloquearAdherenteParaAlta(String serverNameAndSessionId, Long adherentId, String operadorInvolucrado, Map datosAdherente, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEJB.bloquearAdherenteParaAlta(serverNameAndSessionId, adherentId, operadorInvolucrado, datosAdherente, loggerMap);
		} catch (Exception e) {
		    // Passing the exception as both message and throwable logs its toString text followed
		    // by its stack trace.
		    logger.error(e, e);
		    throw new ApplicationException("error.block.adherente", e);
		}
	}

	/**
	 * Same pattern as bloquearAdherenteParaAlta: forward, log any failure with the class logger,
	 * and wrap it under "error.block.adherente".
	 */
	public String bloquearAdherenteParaModificacion(String serverNameAndSessionId, Long adherentId, String operadorInvolucrado, Map datosAdherente, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEJB.bloquearAdherenteParaModificacion(serverNameAndSessionId, adherentId, operadorInvolucrado, datosAdherente, loggerMap);
		} catch (Exception e) {
		    logger.error(e, e);
		    throw new ApplicationException("error.block.adherente", e);
		}
	}

	/**
	 * Failures are wrapped with the same "error.block.adherente" message as the locking calls, so
	 * the message alone does not show which operation failed.
	 */
	public void desbloquearAdherente(String idXML, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			 altaXMLAdherenteEJB.desbloquearAdherente(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.block.adherente", e);
		}
	}

	/**
	 * Shares the "error.block.adherente" message, so callers that need the real reason must
	 * inspect the wrapped cause.
	 */
	public void finalizar(String idXML, String operadorInvolucrado, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			altaXMLAdherenteEJB.finalizar(idXML, operadorInvolucrado, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.block.adherente", e);
		}
	}

	/**
	 * Returns the map produced by the EJB. On failure, the cause's message becomes the
	 * ApplicationException message when present, so a message from the server side is passed
	 * through to the caller.
	 */
	public Map guardarAdherente(Map datos, String idXML, String step, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.guardarAdherente(datos, idXML, step, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "error.saving.adherente";
			// Example: a cause created with no message keeps "error.saving.adherente", while a
			// cause with a message replaces it with that text.
			if(e.getMessage()!=null)
				msg = e.getMessage();
			throw new ApplicationException(msg, e);
		}
	}

	/**
	 * Overload without a step argument and without a return value; it applies the same message
	 * fallback rule as the three-argument version above.
	 */
	public void guardarAdherente(Map datos, String idXML, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			altaXMLAdherenteEJB.guardarAdherente(datos, idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "error.saving.adherente";
			if(e.getMessage()!=null)
				msg = e.getMessage();
			throw new ApplicationException(msg, e);
		}
	}

	/**
	 * Returns the String array from the EJB unchanged; any failure becomes
	 * "error.getting.adherente.data", the message shared by most read methods below.
	 */
	public String[] getTipoNumeroDocumento(String idXML, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.getTipoNumeroDocumento(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	/**
	 * Same wrapping as getTipoNumeroDocumento; the step argument is forwarded untouched.
	 */
	public Map getPreAdherente(String idXML, String step, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.getPreAdherente(idXML, step, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}


	/**
	 * Declared to throw Exception, so the catch and rethrow below lets the EJB's exception reach
	 * the caller with its original type and stack.
	 */
	public List getCostGrid(Long packageId, Map loggerMap) throws RemoteException, Exception{
		try {
			return altaXMLAdherenteEJB.getCostGrid(packageId, loggerMap);
		} catch (Exception e) {
        	// Rethrows the same exception object, adding no wrapping or logging.
        	throw e;
		}

	}

	/**
	 * Behaves like getCostGrid: any exception propagates unchanged, despite the try block.
	 */
	public Map getContractCommissionSection(String adherente_xml_id, String tramo_id, Map loggerMap) throws Exception, Exception{
		try {
			return altaXMLAdherenteEJB.getContractCommissionSection(adherente_xml_id, tramo_id, loggerMap);
		} catch (Exception e) {
        	 throw e;
		}
	}

	/**
	 * No try block: errors from the EJB reach the caller exactly as thrown, which the Exception in
	 * the throws clause allows.
	 */
	public List getContractCostGrid(String idXml, Map loggerMap) throws RemoteException, Exception{
		return altaXMLAdherenteEJB.getContractCostGrid(idXml, loggerMap);
	}

	/**
	 * Long-keyed overload; resolution between the two getCuentasARCO versions depends on the
	 * static type of the first argument, so a null literal must be cast to pick one.
	 */
	public List getCuentasARCO(Long idAdh, Map loggerMap) throws Exception, RemoteException {
		return altaXMLAdherenteEJB.getCuentasARCO(idAdh, loggerMap);
	}

	/**
	 * String-keyed overload, also passing exceptions through unchanged.
	 */
	public List getCuentasARCO(String idXML, Map loggerMap) throws ApplicationException, RemoteException, Exception {
		
		return altaXMLAdherenteEJB.getCuentasARCO(idXML, loggerMap);
	}

	/**
	 * Wrapping read: any failure is printed to standard error and rethrown as
	 * "error.getting.adherente.data".
	 */
	public List getOperadoresARCO(String idXML, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.getOperadoresARCO(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public List getOperadoresNoFirmantes(String idXML, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.getOperadoresNoFirmantes(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public List getCuentasExclusivas(String idXML, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.getCuentasExclusivas(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	/**
	 * Pass-through without wrapping; compare the five-argument overload further down, which adds
	 * operator and profile filters.
	 */
	public Map getComponentesAdministracion(String idXML, Map loggerMap) throws RemoteException, Exception{
		return altaXMLAdherenteEJB.getComponentesAdministracion(idXML, loggerMap);
	}

	public List getOperadoresFirmantesPorCuenta(String idXML, String numero_cuenta, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.getOperadoresFirmantesPorCuenta(idXML, numero_cuenta, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public List getEsquemasPorCuenta(String idXML, String numero_cuenta, String tipo_cuenta, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEJB.getEsquemasPorCuenta(idXML, numero_cuenta, tipo_cuenta, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public Map getComponentesAdministracionPorOperador(String idXml,String opTDoc,String opNDoc, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.getComponentesAdministracionPorOperador(idXml, opTDoc, opNDoc, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	/**
	 * Returns the EJB's boolean directly; it never yields a default value on error, because every
	 * failure becomes an ApplicationException.
	 */
	public boolean esAlta(String idXML, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.esAlta(idXML, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public Map getComponentesNoAdministracionPorOperador(String idXml,String opTDoc,String opNDoc, Map loggerMap)  throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.getComponentesNoAdministracionPorOperador(idXml, opTDoc, opNDoc, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public Map getComponentesNoAdministracion(String idXML, Map loggerMap) throws RemoteException, Exception{
		return altaXMLAdherenteEJB.getComponentesNoAdministracion(idXML, loggerMap);
	}

	/**
	 * Takes no loggerMap, unlike most methods here, so nothing from the caller's logging context
	 * is forwarded with this call.
	 */
	public boolean puedeOperar(String idXml, String opTDoc, String opNDoc) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.puedeOperar(idXml, opTDoc, opNDoc);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	/**
	 * Same shape as puedeOperar: no loggerMap, and failures are wrapped under
	 * "error.getting.adherente.data".
	 */
	public boolean esFirmante(String idXml, String opTDoc, String opNDoc) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.esFirmante(idXml, opTDoc, opNDoc);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public boolean tieneOperadores(String idXml, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.tieneOperadores(idXml, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	/**
	 * Returns a List despite the boolean-sounding name; the contents are whatever the EJB builds.
	 */
	public List tieneOperadoresSinCuentas(String idXml, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.tieneOperadoresSinCuentas(idXml, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public List tieneCuentasSinOperadores(String idXml, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.tieneCuentasSinOperadores(idXml, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	/**
	 * Logs through the class logger with a fixed prefix, then rethrows using the cause's message,
	 * which may be null.
	 */
	public void activar(String idXml, String operadorInvolucrado, String operadorFirmante, String sessionId, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			altaXMLAdherenteEJB.activar(idXml, operadorInvolucrado, operadorFirmante, sessionId, loggerMap);
		}catch(Exception e) {
			 logger.error("Error al activar: ", e);
			 throw new ApplicationException(e.getMessage(), e);
		}
	}

	/**
	 * Failures are printed and wrapped as "error.rejecting.adherente"; the reason text is
	 * forwarded untouched.
	 */
	public void rechazar(String idXml, String motivo, String operadorInvolucrado, String operadorFirmante, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			altaXMLAdherenteEJB.rechazar(idXml, motivo, operadorInvolucrado, operadorFirmante, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.rejecting.adherente", e);
		}
	}
	
	/**
	 * No catch, so callers must handle the raw Exception type declared here.
	 */
	public void reactivarPendienteDeAltaRechazado(String idXML, String operadorInvolucrado, String operadorFirmante, Map loggerMap) throws RemoteException, Exception{
		altaXMLAdherenteEJB.reactivarPendienteDeAltaRechazado(idXML, operadorInvolucrado, operadorFirmante, loggerMap);
	}

	public boolean esEmpresa(String idXml, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.esEmpresa(idXml, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	public boolean esIndividuo(String idXml, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.esIndividuo(idXml, loggerMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data", e);
		}
	}

	/**
	 * Pass-through that lets any exception reach the caller unchanged.
	 */
	public List getAutorizacionesRechazadas(Map filterParams, Map loggerMap) throws Exception, RemoteException{
		return altaXMLAdherenteEJB.getAutorizacionesRechazadas(filterParams, loggerMap);
	}

	/**
	 * Unlike most wrapping methods, this one neither prints nor logs before wrapping, so the only
	 * record of the failure is the cause inside the ApplicationException.
	 */
	public  List getAdherentesPendientesDeAutorizar(Map paramters, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			return altaXMLAdherenteEJB.getAdherentesPendientesDeAutorizar(paramters, loggerMap);
		} catch (Exception e) {
			throw new ApplicationException("error.getting.awaiting.for.autorization.adherent", e);
		}
	}



	/**
	 * Also wraps silently, with no log or printed stack; the message is
	 * "error.deleting.adherent.operation".
	 */
	public void eliminar(String id, String operadorInvolucrado, String operadorFirmante, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			altaXMLAdherenteEJB.eliminar(id, operadorInvolucrado, operadorFirmante, loggerMap);
		} catch (Exception e) {
			throw new ApplicationException("error.deleting.adherent.operation", e);
		}
	}

	/**
	 * Note the argument order: loggerMap comes before sucursalUsuarioLogueado, unlike most methods
	 * here, where loggerMap is last.
	 */
	public List validarModificacion(String adherente_id, String sessionId, Map loggerMap, String sucursalUsuarioLogueado) throws ApplicationException, RemoteException{
		try {
			return altaXMLAdherenteEJB.validarModificacion(adherente_id, sessionId, loggerMap, sucursalUsuarioLogueado);
		} catch (Exception e) {
			e.printStackTrace();
			// Validation failures share the "error.block.adherente" message used by the locking
			// calls.
			throw new ApplicationException("error.block.adherente", e);
		}
	}

	/**
	 * Unwrapped pass-through; the operacion string is forwarded as given, without any check here.
	 */
	public void darDeBajaRehabilitar(String adherente_id, String operacion, String sessionId, String operadorInvolucrado, String operadorCodSucursal, Map loggerMap) throws RemoteException, Exception{
		altaXMLAdherenteEJB.darDeBajaRehabilitar(adherente_id, operacion, sessionId, operadorInvolucrado, operadorCodSucursal, loggerMap);
	}

	/**
	 * Returns the EJB's List unchanged; exceptions propagate as thrown.
	 */
	public List validarBaja(String adherente_id, String sucursalUsrLogueado, Map loggerMap) throws RemoteException, Exception{
		return altaXMLAdherenteEJB.validarBaja(adherente_id, sucursalUsrLogueado, loggerMap);
	}

	public List validarRehabilitacion(String adherente_id, String sucursalUsrLogueado, Map loggerMap) throws RemoteException, Exception{
		return altaXMLAdherenteEJB.validarRehabilitacion(adherente_id, sucursalUsrLogueado, loggerMap);
	}

	/**
	 * Takes no arguments and no loggerMap; any failure propagates unchanged.
	 */
	public List getMotivosRechazo() throws RemoteException, Exception{
		return altaXMLAdherenteEJB.getMotivosRechazo();
	}

	/**
	 * The local variable only holds the EJB's answer before it is returned; no caching or
	 * transformation is applied.
	 */
	public boolean canBeDeleted(Long xmlAdherenteId, String sessionId) throws Exception, RemoteException{
		boolean result = altaXMLAdherenteEJB.canBeDeleted(xmlAdherenteId, sessionId);
		return result;
	}

	/**
	 * Same form as canBeDeleted, with no loggerMap and no exception handling.
	 */
	public boolean canBeAuthorized(Long xmlAdherenteId, String sessionId) throws Exception, RemoteException{
		boolean result = altaXMLAdherenteEJB.canBeAuthorized(xmlAdherenteId, sessionId);
		return result;
	}

	public List getXMLAdherentesModificados(Map parameters, Map loggerMap) throws Exception, RemoteException{
		return altaXMLAdherenteEJB.getXMLAdherentesModificados(parameters, loggerMap);
	}

	public void guardarTramos(String adherente_xml_id,Map datos, Map loggerMap) throws RemoteException, Exception{
		altaXMLAdherenteEJB.guardarTramos(adherente_xml_id, datos, loggerMap);
	}

	public void eliminarTramos(String adherente_xml_id, String[] tramos, Map loggerMap) throws RemoteException, Exception {
		altaXMLAdherenteEJB.eliminarTramos(adherente_xml_id, tramos, loggerMap);
	}

	/**
	 * Profile-filtered overload of getComponentesAdministracion; a call with two arguments reaches
	 * the unfiltered version instead.
	 */
	public Map getComponentesAdministracion(String idXml,String opTDoc,String opNDoc, String[] perfiles, Map loggerMap) throws Exception, RemoteException{
		return this.altaXMLAdherenteEJB.getComponentesAdministracion(idXml, opTDoc, opNDoc, perfiles, loggerMap);
	}

	public Map getComponentesNoAdministracion(String idXml,String opTDoc,String opNDoc, String[] perfiles, Map loggerMap) throws Exception, RemoteException{
		return altaXMLAdherenteEJB.getComponentesNoAdministracion(idXml, opTDoc, opNDoc, perfiles, loggerMap);
	}

	/**
	 * Forwards the Long tipoAdherente as is, so a null value goes to the EJB without any check
	 * here.
	 */
	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String idXml, Long tipoAdherente, Map loggerMap) throws Exception, RemoteException{
		return altaXMLAdherenteEJB.buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(idXml, tipoAdherente, loggerMap);
	}

	public List getOperadoresFirmantesForCombo(String idXml, Map loggerMap) throws Exception, RemoteException{
		return this.altaXMLAdherenteEJB.getOperadoresFirmantesForCombo(idXml, loggerMap);
	}

	public List getTransaccionesEnConfeccion(Map filterParams, Map loggerMap) throws Exception, RemoteException{
		return this.altaXMLAdherenteEJB.getTransaccionesEnConfeccion(filterParams, loggerMap);
	}

	public void logXMLAdherente(String idXml, Map loggerMap) throws Exception, RemoteException{
		this.altaXMLAdherenteEJB.logXMLAdherente(idXml, loggerMap);
	}

	/**
	 * No loggerMap is passed, so the EJB gets only the id, the session and the operator.
	 */
	public void retomar(String idXML, String sessionId, String operadorInvolucrado) throws Exception, RemoteException{
		this.altaXMLAdherenteEJB.retomar(idXML, sessionId, operadorInvolucrado);
	}

	public List getPerfilesOperador(String idXml,String tipoDoc,String nroDoc, Map loggerMap) throws Exception, RemoteException {
		return this.altaXMLAdherenteEJB.getPerfilesOperador(idXml, tipoDoc, nroDoc, loggerMap);
	}

	/**
	 * Adds a Boolean filter to the four-argument getPerfilesOperador; passing null sends null to
	 * the EJB, with no default applied here.
	 */
	public List getPerfilesOperador(String idXml,String tipoDoc,String nroDoc, Boolean deAdministracion, Map loggerMap) throws Exception, RemoteException {
		return this.altaXMLAdherenteEJB.getPerfilesOperador(idXml, tipoDoc, nroDoc, deAdministracion, loggerMap);
	}

	/**
	 * Declares ApplicationException alongside Exception, but no wrapping happens here, so the
	 * exception type is whatever the EJB threw.
	 */
	public Map getXMLAdherente(String idXmlAdherente, Map loggerMap) throws ApplicationException, RemoteException, Exception {
		return this.altaXMLAdherenteEJB.getXMLAdherente(idXmlAdherente, loggerMap);
	}

	public List getOperadoresForCombo(String idXml, Map loggerMap) throws Exception, RemoteException {
		return this.altaXMLAdherenteEJB.getOperadoresForCombo(idXml, loggerMap);
	}

	public void actualizarPerfiles(String idXML, String[] datos_operador, String[] perfiles, Map loggerMap) throws RemoteException, Exception {
		this.altaXMLAdherenteEJB.actualizarPerfiles(idXML, datos_operador, perfiles, loggerMap);
	}

	/**
	 * The idFunctions List and datos_operador array go straight to the EJB without any copying
	 * here.
	 */
	public void actualizarFuncionDeOperador (String idXML, String [] datos_operador, List idFunctions, String idPerfil, Map loggerMap) throws RemoteException, Exception{
		this.altaXMLAdherenteEJB.actualizarFuncionDeOperador(idXML, datos_operador, idFunctions, idPerfil, loggerMap);
	}

	public List getDatosFuncionDeOperador(String idXml,String opTDoc,String opNDoc, String[] perfiles, Map loggerMap) throws RemoteException, Exception{
		return this.altaXMLAdherenteEJB.getDatosFuncionDeOperador(idXml, opTDoc, opNDoc, perfiles, loggerMap);
	}

	/**
	 * loggerMap sits between idXml and operadorInvolucrado here, unlike most methods, where it is
	 * last.
	 */
	public void guardarCambiosOperador(String idXml, Map loggerMap, String operadorInvolucrado) throws RemoteException, Exception{
		this.altaXMLAdherenteEJB.guardarCambiosOperador(idXml, loggerMap, operadorInvolucrado);
	}

	public Map obtenerMapaDeOperadoresFirmantes(Long adherenteId, Map loggerMap) throws RemoteException, Exception{
		return this.altaXMLAdherenteEJB.obtenerMapaDeOperadoresFirmantes(adherenteId, loggerMap);
	}

	/**
	 * The Long action selects the state change inside the EJB; no validation of its value happens
	 * in this delegate.
	 */
	public void setState(String idXml, Map loggerMap, String operadorInvolucrado, Long action) throws Exception, RemoteException {
		this.altaXMLAdherenteEJB.setState(idXml, loggerMap, operadorInvolucrado, action);
	}

	/**
	 * Takes no loggerMap; the answer and any exception come straight from the EJB.
	 */
	public boolean esPosibleCrearAdherente(String tipoDocumento, String numeroDocumento,String provinciaDocumento, String nroAdherente, String sessionId) throws Exception, RemoteException {
		return altaXMLAdherenteEJB.esPosibleCrearAdherente(tipoDocumento, numeroDocumento, provinciaDocumento, nroAdherente, sessionId);			
	}

    /**
     * Declares ServiceException as well as Exception; any of them propagates unchanged, since
     * there is no catch.
     */
    public void generarClavesOperadores(String idXML, String operadorInvolucrado, String sessionId, Map loggerMap) throws ServiceException, Exception, RemoteException{
        this.altaXMLAdherenteEJB.generarClavesOperadores(idXML, operadorInvolucrado, sessionId, loggerMap);
    }

}
