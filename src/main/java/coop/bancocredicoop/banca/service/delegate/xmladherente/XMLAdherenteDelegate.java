/*
 * Client-side delegate that implements XMLAdherenteService by forwarding each call to a service
 * instance obtained from ServiceLocator when the delegate is constructed. Every method passes its
 * arguments through unchanged and returns the service's result as is. The only logic here is
 * exception handling, and it comes in three styles. Many methods catch any Exception, usually
 * print its stack trace, and rethrow it inside an ApplicationException whose message is normally a
 * fixed string. A few catch and rethrow the same exception, and the rest have no try block at all.
 * Callers must therefore expect different exception types depending on which method they call.
 */
package coop.bancocredicoop.banca.service.delegate.xmladherente;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.XMLAdherenteService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


 
/**
 * Implements the same interface as the remote service, so code written against XMLAdherenteService
 * can use this delegate in its place.
 */
public class XMLAdherenteDelegate implements XMLAdherenteService{

	
	/**
	 * Construction fails with ServiceLocatorException when the lookup in init fails, so any
	 * instance that exists has already run the lookup.
	 */
	public XMLAdherenteDelegate() throws ServiceLocatorException {
		init();
	}
	
	private void init() throws ServiceLocatorException {
		try {
			// Only ServiceException from the locator is converted to ServiceLocatorException.
			// Other runtime failures, such as a ClassCastException from the cast, leave the
			// constructor unwrapped.
			ejb = 	(XMLAdherenteService) ServiceLocator.getInstance().	getEJBInstance(XMLAdherenteService.class);
		} catch (ServiceException e) {	throw new ServiceLocatorException(e); }		
	}
	
	/**
	 * Remote service target. It is assigned once in init, and every method below dereferences it
	 * without a null check.
	 */
	private XMLAdherenteService ejb;

	
	public ArrayList validarIngreso(String tipo_documento,
			String numero_documento, String provincia, String sessionId, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			// The catch takes every Exception, including a RemoteException from this call. Despite
			// the throws clause, callers therefore receive an ApplicationException with the
			// message error.validate.adherent instead of the raw RemoteException. The same holds
			// for every other method below that wraps in ApplicationException.
			return  ejb.validarIngreso(tipo_documento,numero_documento,provincia,sessionId, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.validate.adherent",e);
		}
	}
	
	public Map buscarDatosPersonalesEnARCO(String tipo_documento, String numero_documento, String provincia, Map loggerMap)
			throws ApplicationException, ElementNotFoundException,
			RemoteException {
		try {
			// An ElementNotFoundException from the service is also caught here, so it reaches the
			// caller wrapped in ApplicationException, not as itself. The message is copied from
			// the cause and is null when the cause has none.
			return ejb.buscarDatosPersonalesEnARCO(tipo_documento, numero_documento, provincia, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException(e.getMessage(),e);
		}
		
		}
	
	public String bloquearAdherente(String tipo_documento, String numero_documento, String provincia, String operacion, 
			String sessionId, Long tipoAdherente,
			String operadorInvolucrado, String operadorCodSucursal,
			Map datosAdhrente, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			// Returns the service's String unchanged. Any failure becomes an ApplicationException
			// with message error.block.adherente.
			return ejb.bloquearAdherente(tipo_documento,numero_documento,provincia,operacion,sessionId,
					tipoAdherente,operadorInvolucrado,operadorCodSucursal, datosAdhrente, loggerMap);	
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.block.adherente",e);
		}
	}
	
	public void desbloquearAdherente(String idXML, Map loggerMap) throws ApplicationException, RemoteException {
		try {
			// Uses the same error.block.adherente message as bloquearAdherente, as do finalizar
			// and validarModificacion. The message alone does not show which of these operations
			// failed.
			ejb.desbloquearAdherente(idXML,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.block.adherente",e);
		}
	}

	public void finalizar(String idXML, String operadorInvolucrado, Map loggerMap)throws ApplicationException, RemoteException{
		try {
			ejb.finalizar(idXML,operadorInvolucrado, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.block.adherente",e);
		}
	}
		
	public void guardarAdherente(Map datos, String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
		 ejb.guardarAdherente(datos,idXML, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			// The cause's message wins when present, and the fixed string is only a fallback. For
			// example, a service failure with message "X" yields ApplicationException("X"), while
			// one with a null message yields ApplicationException("error.saving.adherente").
			String msg = "error.saving.adherente";
			if(e.getMessage()!=null) msg = e.getMessage();
			throw new ApplicationException(msg,e);
		} 
	}
	
	public String[] getTipoNumeroDocumento(String idXML, Map loggerMap) throws ApplicationException, RemoteException{
		try {
			// The array is returned as the service built it, so its length and the order of type
			// and number are set on the service side.
			return ejb.getTipoNumeroDocumento(idXML, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}
	}
	
	public Map getPreAdherente(String idXML, Map loggerMap) throws ApplicationException, RemoteException {		
		try {
			return ejb.getPreAdherente(idXML, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}

	
	public List getCostGrid(Long id_package, Map loggerMap) throws java.rmi.RemoteException, Exception{
		try {
			return ejb.getCostGrid( id_package, loggerMap);			
		} catch (Exception e) {
			// Rethrowing the same object behaves like having no try block. The caller sees the
			// exact exception the service threw, unwrapped and without a printed stack trace.
			throw e;
		}
	} 

	public Map getContractCommissionSection(String adherente_xml_id, String tramo_id, Map loggerMap) throws Exception, Exception {		
		try {
			 // Same pass-through rethrow as getCostGrid.
			 return ejb.getContractCommissionSection(adherente_xml_id, tramo_id, loggerMap);			
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	
	public List getContractCostGrid(String idXml, Map loggerMap) throws java.rmi.RemoteException, Exception{
		try {	
			return ejb.getContractCostGrid(idXml, loggerMap);	
		} catch (Exception e) {
			throw e;
		}
	} 
	
	public List getCuentasARCO(String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			// error.getting.adherente.data is the message shared by most wrapping read methods
			// from here on, so the caller cannot tell from it which lookup failed.
			return ejb.getCuentasARCO(idXML,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}
	
	public List getOperadoresARCO(String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getOperadoresARCO(idXML,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}
	
	public List getOperadoresNoFirmantes(String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getOperadoresNoFirmantes(idXML,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}
	
	public List getCuentasExclusivas(String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getCuentasExclusivas(idXML,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}
	
	public List getCuentasOperadores(String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getCuentasOperadores(idXML,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	} 

	public Map getComponentesAdministracion(String idXML, Map loggerMap) throws java.rmi.RemoteException, Exception{
		// No try block here, so service exceptions, including RemoteException, reach the caller
		// unwrapped, unlike the wrapping getters around this method.
		return ejb.getComponentesAdministracion(idXML, loggerMap);		
	}
	
	public List getCuentasVinculadasCombo(String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getCuentasVinculadasCombo(idXML,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}  
	
	public List getOperadoresFirmantesPorCuenta(String idXML, String numero_cuenta,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			// The account number narrows the lookup to one account of the adherente identified by
			// idXML.
			return ejb.getOperadoresFirmantesPorCuenta(idXML,numero_cuenta,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}  
	
	public List getEsquemasPorCuenta(String idXML, String numero_cuenta, String ops,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			// The signature schemes come in as a single String ops together with the account. The
			// List returned is passed back exactly as the service built it.
			return ejb.getEsquemasPorCuenta(idXML,numero_cuenta,ops,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}  
	
	public Map getComponentesAdministracionPorOperador(String idXml, String opTDoc, String opNDoc,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getComponentesAdministracionPorOperador(idXml, opTDoc, opNDoc,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}
	
	
	public List getOperadoresForCombo(String idXml,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getOperadoresForCombo(idXml,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}
	
	public boolean esAlta(String idXML, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			// The boolean is the service's answer. A failed lookup never yields false; it throws
			// ApplicationException instead, and the other boolean checks that wrap failures behave
			// the same way.
			return ejb.esAlta(idXML,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}
	
	public boolean validarEsquemaFirmas(String esquemas, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			// The schemes arrive as one String and go to the service unparsed. Any failure in
			// validation surfaces as ApplicationException, not as a false result.
			return ejb.validarEsquemaFirmas(esquemas, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}
	
	public Map getComponentesNoAdministracionPorOperador(String idXml, String opTDoc, String opNDoc,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getComponentesNoAdministracionPorOperador(idXml, opTDoc, opNDoc,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}

	public List getOperadoresForComboConRestricciones(String idXml,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.getOperadoresForComboConRestricciones(idXml,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}	
	}

    public Map getComponentesNoAdministracion(String idXML, Map loggerMap) throws java.rmi.RemoteException, Exception{
		// Unwrapped like getComponentesAdministracion: exceptions pass straight to the caller.
		return ejb.getComponentesNoAdministracion(idXML, loggerMap);		
	}
    
    public boolean puedeOperar(String idXml, String opTDoc, String opNDoc)throws ApplicationException, RemoteException {
		try {
			// Unlike most methods, puedeOperar and esFirmante take no loggerMap. They forward only
			// the adherente id and the operator's document type and number.
			return ejb.puedeOperar(idXml, opTDoc, opNDoc);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}    	
    }
    
    public boolean esFirmante(String idXml, String opTDoc, String opNDoc)throws ApplicationException, RemoteException {
		try {
			return ejb.esFirmante(idXml, opTDoc, opNDoc);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}    	
    }
    
    public boolean tieneOperadores(String idXml,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.tieneOperadores(idXml,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}    	
    }
    
    public List tieneOperadoresSinCuentas(String idXml,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			// Returns the service's List, not a boolean. tieneCuentasSinOperadores has the same
			// shape.
			return ejb.tieneOperadoresSinCuentas(idXml,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}    	
    }
    
    public List tieneCuentasSinOperadores(String idXml,Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.tieneCuentasSinOperadores(idXml,loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		}    	
    }
    
    public void activar(String idXml, String operadorInvolucrado, String operadorFirmante, String sessionId, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			ejb.activar(idXml,operadorInvolucrado,operadorFirmante, sessionId, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			// Like buscarDatosPersonalesEnARCO, this copies the cause's message into the
			// ApplicationException, and that message may be null.
			throw new ApplicationException(e.getMessage(),e);
		}    	
    }
    
    public void rechazar(String idXml, String motivo, String operadorInvolucrado, String operadorFirmante, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			ejb.rechazar(idXml,motivo, operadorInvolucrado,operadorFirmante, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			// Uses the fixed message error.rejecting.adherente, whatever motivo was passed.
			throw new ApplicationException("error.rejecting.adherente",e);
		}    	
    }
    
    public void reactivarPendienteDeAltaRechazado(String idXML, String operadorInvolucrado, String operadorFirmante, Map loggerMap)  throws java.rmi.RemoteException, Exception{
		// No try block, so failures in reactivation propagate exactly as the service throws them.
		ejb.reactivarPendienteDeAltaRechazado(idXML,operadorInvolucrado,operadorFirmante, loggerMap);
    }
    
    public boolean esEmpresa(String idXml, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.esEmpresa(idXml, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		} 
    }
    
    public boolean esIndividuo(String idXml, Map loggerMap)throws ApplicationException, RemoteException {
		try {
			return ejb.esIndividuo(idXml, loggerMap);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.getting.adherente.data",e);
		} 
    }
    
    public List getAutorizacionesRechazadas(Map filterParams, Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException{
		return ejb.getAutorizacionesRechazadas(filterParams, loggerMap);
	}
    
    public List getAdherentesPendientesDeAutorizar(Map paramters, Map loggerMap) throws ApplicationException, java.rmi.RemoteException{
    	try {
    		return ejb.getAdherentesPendientesDeAutorizar(paramters, loggerMap);
    	} catch(Exception e) { throw new ApplicationException("error.getting.awaiting.for.autorization.adherent",e); }
	}
    
    public void eliminar(String id, String operadorInvolucrado, String operadorFirmante, Map loggerMap)throws ApplicationException, RemoteException {
    	try {
    		ejb.eliminar(id, operadorInvolucrado,operadorFirmante,loggerMap);
    	} catch(Exception e) {
    		throw new ApplicationException("error.deleting.adherent.operation", e);
    	}
    }
    
    public List validarModificacion(String adherente_id, String sessionId,Map loggerMap, String sucursalUsuarioLogueado) throws ApplicationException, RemoteException{
    	try {
			// Argument order differs from most methods, since loggerMap comes before the branch of
			// the logged-in user. It is forwarded to the service in that same order.
			return ejb.validarModificacion(adherente_id, sessionId,loggerMap,sucursalUsuarioLogueado);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("error.block.adherente",e);
		}    	
    }
    
    public void darDeBajaRehabilitar(String adherente_id, String operacion,  String sessionId, String operadorInvolucrado, String operadorCodSucursal,  Map loggerMap) 
    throws java.rmi.RemoteException, Exception{
    	// No try block: any exception from the status change reaches the caller unchanged.
    	ejb.darDeBajaRehabilitar(adherente_id, operacion, sessionId, operadorInvolucrado,operadorCodSucursal,loggerMap);
    }
    
    public List validarBaja(String adherente_id,  Map loggerMap) throws java.rmi.RemoteException, Exception{
		return ejb.validarBaja(adherente_id, loggerMap);
    }
	
    public List validarRehabilitacion(String adherente_id,  Map loggerMap) throws java.rmi.RemoteException, Exception{
		return ejb.validarRehabilitacion(adherente_id, loggerMap);
    }
    
    public List getMotivosRechazo()throws java.rmi.RemoteException, Exception{
    	// Takes no arguments and no loggerMap, and returns the service's List unchanged.
    	return ejb.getMotivosRechazo();
    }
    
    public boolean canBeDeleted(Long xmlAdherenteId, String sessionId) throws Exception, java.rmi.RemoteException {
		// Takes the adherente id as a Long, while most other methods take it as a String.
		// canBeAuthorized below does the same.
		return ejb.canBeDeleted(xmlAdherenteId, sessionId);
	}
    
    public boolean canBeAuthorized(Long xmlAdherenteId, String user)
			throws Exception, java.rmi.RemoteException{
		return ejb.canBeAuthorized(xmlAdherenteId, user);
    }

	public List getXMLAdherentesModificados(Map parameters, Map loggerMap) throws java.lang.Exception,
			java.rmi.RemoteException {
		return ejb.getXMLAdherentesModificados(parameters, loggerMap);
	}
	
	public Map getDifferences(String idXml,Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException{
		return ejb.getDifferences(idXml, loggerMap);
	}

	public void guardarTramos(String adherente_xml_id, Map datos, Map loggerMap) throws java.rmi.RemoteException, Exception{
		ejb.guardarTramos(adherente_xml_id, datos, loggerMap);
	}

	 public void eliminarTramos(String adherente_xml_id, String[] tramos, Map loggerMap) throws java.rmi.RemoteException, Exception{
			ejb.eliminarTramos(adherente_xml_id, tramos, loggerMap);
		}

	public Map getOperadores(String idXml, Map loggerMap) throws java.lang.Exception,java.rmi.RemoteException{
		return ejb.getOperadores(idXml, loggerMap);
	}
	/**
	 * Overload that adds a perfiles array to filter by operator. The five-argument form is
	 * forwarded to the service's matching overload.
	 */
	public Map getComponentesAdministracion(String idXml,String opTDoc, String opNDoc,String[] perfiles, Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException{
		return ejb.getComponentesAdministracion(idXml, opTDoc, opNDoc, perfiles, loggerMap);
	}
	public Map getOperadoresFirmantesYEsquemasPorCuenta(String idXml, String numero_cuenta, String ops,Map loggerMap) throws java.lang.Exception,java.rmi.RemoteException {
		return ejb.getOperadoresFirmantesYEsquemasPorCuenta(idXml, numero_cuenta, ops, loggerMap);
	}
	/**
	 * Overload of getComponentesNoAdministracion with operator document and perfiles, forwarded to
	 * the matching service overload.
	 */
	public Map getComponentesNoAdministracion(String idXml, String opTDoc, String opNDoc,String[] perfiles, Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException{
		return ejb.getComponentesNoAdministracion(idXml, opTDoc, opNDoc,perfiles,loggerMap);
	}
	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String idXml, Long tipoAdherente, Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException{
		return ejb.buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(idXml,tipoAdherente,loggerMap);
	}

	public List getOperadoresFirmantesForCombo(String idXml,Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException{
		return ejb.getOperadoresFirmantesForCombo(idXml, loggerMap);
	}

	public List getTransaccionesEnConfeccion(Map params,Map loggerMap)throws java.lang.Exception, java.rmi.RemoteException{
		return ejb.getTransaccionesEnConfeccion(params,loggerMap);
	}


	public void logXMLAdherente(String idXML, Map loggerMap) throws java.rmi.RemoteException, Exception{
		ejb.logXMLAdherente(idXML,loggerMap);
	}    
	public void retomar(String idXML,String usuarioInstanciaDeEstado,String usuarioInstanciadoEnInstanciaActual) throws java.rmi.RemoteException, Exception{
		// Takes neither loggerMap nor a document. It forwards the two user strings in the order
		// received.
		ejb.retomar(idXML, usuarioInstanciaDeEstado, usuarioInstanciadoEnInstanciaActual);
	}
	public List getPerfilesOperador(String idXml, String tipoDoc, String nroDoc,Map loggerMap) throws java.rmi.RemoteException, Exception{
		return ejb.getPerfilesOperador(idXml, tipoDoc, nroDoc, loggerMap);
	}
	public List getPerfilesOperador(String idXml, String tipoDoc, String nroDoc, Boolean deAdministradores,Map loggerMap) throws java.rmi.RemoteException, Exception{
		// Overload that adds a Boolean deAdministradores. It is forwarded as the same object, so a
		// null value reaches the service as null.
		return ejb.getPerfilesOperador(idXml, tipoDoc, nroDoc, deAdministradores,loggerMap);
	}
	
	public Map getXMLAdherente(String idXmlAdherente, Map loggerMap) throws ApplicationException, RemoteException,Exception {
		// Despite declaring ApplicationException, this method does no wrapping and propagates
		// whatever the service throws.
		return ejb.getXMLAdherente(idXmlAdherente,loggerMap);
	}

	public void altaAutomaticaBancaPersonal() throws java.lang.Exception,java.rmi.RemoteException
	{
		// Takes no arguments, and exceptions propagate unwrapped.
		ejb.altaAutomaticaBancaPersonal();
	}

}
