/*
 * Exposes the AltaXMLAdherenteService operations by forwarding each call to a service object that
 * the constructor looks up once through the service locator. The constructor runs init, which
 * stores that object in the ejb field, and every method after that reads the field. About half the
 * methods catch any Exception and rethrow an ApplicationException with a fixed or derived message,
 * keeping the original as the cause. The rest let the service's exceptions pass to the caller
 * unchanged. One getCuentasARCO overload never reaches the service and always throws
 * UnsupportedOperationException.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each method forwards its arguments to ejb in the order it receives them and returns the
 * service's result as is, including null. The class adds no caching, validation or conversion of
 * its own.
 */
public class XMLAdherenteDelegate implements AltaXMLAdherenteService {

    /**
     * Only bloquearAdherenteParaAlta and bloquearAdherenteParaModificacion write to this logger.
     * The other wrapping methods print stack traces to standard error, and the pass-through
     * methods do not log at all.
     */
    private static Logger logger = Logger.getLogger(XMLAdherenteDelegate.class);    
    /**
     * Only init assigns this field. Because the constructor fails when the lookup fails, a
     * constructed delegate always has it set, unless a subclass overrides init and skips the
     * assignment.
     */
    private AltaXMLAdherenteService ejb;
    
    /**
     * Construction performs the service lookup at once, so creating a delegate can fail with
     * ServiceLocatorException before any business method is called.
     */
    public XMLAdherenteDelegate() throws ServiceLocatorException{
        init();
    }
    
    /**
     * This method is protected and is called from the constructor. A subclass override therefore
     * runs before that subclass's own field initializers.
     */
    protected void init() throws ServiceLocatorException {
        Object obj;
        try {            
            // The locator is keyed by the AltaXMLAdherenteCommonService class and returns a plain
            // Object, which the next line narrows to the interface this class implements.
            obj = coop.bancocredicoop.banca.service.locator.ServiceLocator.getInstance().getEJBInstance(coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteCommonService.class);            
            // If the located object does not implement AltaXMLAdherenteService, this cast throws
            // ClassCastException. That exception is not caught here and escapes the constructor
            // unwrapped.
            ejb = (AltaXMLAdherenteService)obj;
        } catch (ServiceException e){
            // Only the locator's ServiceException is translated into the framework's
            // ServiceLocatorException, with the original kept as the cause.
            throw new com.dorberio.cbank.framework.exceptions.ServiceLocatorException(e);
        }
    }
    /**
     * The catch covers every Exception, including java.rmi.RemoteException, which extends
     * Exception. Callers therefore get ApplicationException with a fixed message instead of the
     * declared RemoteException.
     */
    public ArrayList validarIngreso(String tipoDocumento, 
                                    String numeroDocumento,
                                    String provinciaDocumento,                                    
                                    String sessionId,
                                    Map loggerMap)
               throws ApplicationException, java.rmi.RemoteException {
        try{
            return(ejb.validarIngreso(tipoDocumento, 
                                      numeroDocumento,
                                      provinciaDocumento,
                                      sessionId,
                                      loggerMap));
        } catch(Exception ex){
            // printStackTrace writes to System.err and not to the log4j logger declared above.
            ex.printStackTrace();
            throw new ApplicationException("error.validate.adherent", ex);
        }
    }
  
    /**
     * ElementNotFoundException is declared, but any Exception raised by the service call lands in
     * the catch below and reaches the caller as ApplicationException.
     */
    public Map buscarDatosPersonalesEnARCO(String tipoDocumento, 
                                           String numeroDocumento,
                                           String provinciaDocumento,
                                           Map loggerMap)
               throws ApplicationException, 
                      ElementNotFoundException,
                      java.rmi.RemoteException{
        try{
            return(ejb.buscarDatosPersonalesEnARCO(tipoDocumento,numeroDocumento,provinciaDocumento,loggerMap));
        }
        catch(Exception ex){
            ex.printStackTrace();
            // The message is copied from the caught exception without a fallback. A cause whose
            // getMessage() returns null yields an ApplicationException whose message is null.
            throw new ApplicationException(ex.getMessage(), ex);        
        }
    }
    
    /**
     * Forwards all ten arguments in the same order. The string the service returns is passed back
     * untouched.
     */
    public String bloquearAdherente(String tipoDocumento, 
                                  String numeroDocumento,
                                  String provinciaDocumento,
                                  String operacion,
                                  String sessionId,
                                  Long adherentId,
                                  String operadorInvolucrado,
                                  String sucursalOperadorInvolucrado,
                                  Map datosAdherente,
                                  Map loggerMap)
                throws ApplicationException, 
                        java.rmi.RemoteException {
        try {
            return (ejb.bloquearAdherente(tipoDocumento, numeroDocumento, provinciaDocumento, 
                                          operacion, sessionId, adherentId, 
         		                            operadorInvolucrado, sucursalOperadorInvolucrado,
                                          datosAdherente, loggerMap));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ApplicationException("error.block.adherente", ex);
        }        
    }    
    
    /**
     * Takes a combined server name and session identifier in one string, unlike bloquearAdherente,
     * which receives the session id and document fields separately.
     */
    public String bloquearAdherenteParaAlta(String serverNameAndSessionId,   
    										Long adherentId,
    										String operadorInvolucrado, 
                                            Map datosAdherente,
                                            Map loggerMap)
                                                    throws ApplicationException,                                                            
                                                    RemoteException {
    
        try {
            return (ejb.bloquearAdherenteParaAlta(serverNameAndSessionId, adherentId,
                                                           operadorInvolucrado,
                                                           datosAdherente, loggerMap)
                   );
        } catch (Exception ex) {
        	// Passing the exception as both message and throwable makes log4j record its toString
        	// and its full stack trace.
        	logger.error(ex,ex);        	
            throw new ApplicationException("error.block.adherente", ex);
        }
    }
    
    /**
     * Follows the same pattern as bloquearAdherenteParaAlta, including the log4j logging and the
     * shared "error.block.adherente" message.
     */
    public String bloquearAdherenteParaModificacion( String serverNameAndSessionId,
                                               Long adherentId, 
                                               String operadorInvolucrado,
                                               Map datosAdherente,
                                               Map loggerMap)
                throws ApplicationException, java.rmi.RemoteException {
        try {
            return (ejb.bloquearAdherenteParaModificacion(serverNameAndSessionId,
                                                                   adherentId,
                                                                   operadorInvolucrado,
                                                                   datosAdherente,
                                                                   loggerMap));
        } catch (Exception ex) {
        	logger.error(ex,ex);        	
            throw new ApplicationException("error.block.adherente", ex);
        }        
    }
    
    /**
     * Failures are reported with the same "error.block.adherente" message as the locking methods,
     * so callers cannot tell an unlock failure from a lock failure by message alone.
     */
    public void desbloquearAdherente(String idXML,
                                            Map loggerMap)
               throws ApplicationException, java.rmi.RemoteException {
        try{
            ejb.desbloquearAdherente(idXML,loggerMap);
        } catch(Exception ex){
            ex.printStackTrace();            
            throw new ApplicationException("error.block.adherente", ex);
        }
    }   
    
    /**
     * Any exception from finalizar also surfaces under the "error.block.adherente" message.
     */
    public void finalizar(String idXML, String operadorInvolucrado,
                                        Map loggerMap)
               throws ApplicationException, java.rmi.RemoteException {
        try{
            ejb.finalizar(idXML, operadorInvolucrado, loggerMap);
        } catch(Exception ex){
            ex.printStackTrace();            
            throw new ApplicationException("error.block.adherente", ex);
        }
    }
   
    /**
     * Returns the Map produced by the service. The loggedUser argument is passed straight through.
     */
    public Map guardarAdherente(Map datos,
                                   String idXML,  
                                    String loggedUser,
                                    Map loggerMap)
               throws ApplicationException, java.rmi.RemoteException {
        try{
            return(ejb.guardarAdherente(datos, idXML, loggedUser, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            String msg = "error.saving.adherente";
            // The message prefers the cause's own text. If the service throws an exception whose
            // getMessage() returns null, msg stays "error.saving.adherente". If it returns "x",
            // the caller sees "x".
            if (ex.getMessage() != null) {
                msg = ex.getMessage(); 
            }
            throw new ApplicationException(msg, ex);            
        }
    }
 
    /**
     * This overload has no user argument and returns nothing, but its error handling matches the
     * four-argument version.
     */
    public void guardarAdherente(Map datos, String idXml, Map loggerMap)
               throws ApplicationException, java.rmi.RemoteException {
        try{
           ejb.guardarAdherente(datos, idXml, loggerMap);
        } catch(Exception ex){
            ex.printStackTrace();
            String msg = "error.saving.adherente";
            if (ex.getMessage() != null) {
                msg = ex.getMessage(); 
            }
            throw new ApplicationException(msg, ex);            
        }
    }
    
    /**
     * Returns the service's String array directly. Its length and element order come from the
     * service.
     */
    public String[] getTipoNumeroDocumento(String idXml, Map loggerMap)
               throws ApplicationException, java.rmi.RemoteException {
        try{
            return(ejb.getTipoNumeroDocumento(idXml, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);            
        }
    }
    
    /**
     * Read failures from this method and the getters below share the message
     * "error.getting.adherente.data".
     */
    public Map getPreAdherente(String id, String usuario, Map loggerMap) throws ApplicationException, java.rmi.RemoteException {
        try{        
            return(ejb.getPreAdherente(id, usuario, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }
    }    
    
    /**
     * The catch rethrows the same object, so the caller sees the original exception type. The
     * block behaves exactly as if there were no try.
     */
    public List getCostGrid(Long adhTipoId, Map loggerMap) throws RemoteException, Exception{
    	try{
			return ejb.getCostGrid(adhTipoId, loggerMap);
    	} catch(Exception ex){
			// Rethrowing here keeps the original type, so the caller may receive a RemoteException
			// or any other checked exception from the service.
			throw ex;
		}
    }

    /**
     * Like getCostGrid, every exception reaches the caller unchanged.
     */
    public Map getContractCommissionSection(String adherente_xml_id, String tramo_id, Map loggerMap) throws Exception, Exception{
    	try{
			return ejb.getContractCommissionSection(adherente_xml_id, tramo_id, loggerMap);
	    } catch(Exception ex){
			throw ex;
		}
    }
    
    
	/**
	 * Another pass-through whose try/catch only rethrows the same exception.
	 */
	public List getContractCostGrid(String idXml, Map loggerMap) throws RemoteException, Exception {
		try{
			return ejb.getContractCostGrid(idXml, loggerMap);
    	} catch(Exception ex){
			throw ex;
		}
	}    
	
    /**
     * Uses the String key overload. The Long overload below does not reach the service.
     */
    public List getCuentasARCO(String idXML, Map loggerMap) throws ApplicationException, java.rmi.RemoteException {
        try{
            return(ejb.getCuentasARCO(idXML, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }
    }
    
	/**
	 * Always throws UnsupportedOperationException, which is unchecked and not covered by the
	 * declared throws clause.
	 */
	public List getCuentasARCO(Long idAdh, Map loggerMap) throws Exception, RemoteException {
		throw new UnsupportedOperationException();
	}    
    
    /**
     * Wraps any failure as ApplicationException with the shared data-read message.
     */
    public List getOperadoresARCO(String idXML, Map loggerMap) throws ApplicationException, java.rmi.RemoteException {
        try{
            return(ejb.getOperadoresARCO(idXML, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }
    }
    
    /**
     * Wraps any failure as ApplicationException with the shared data-read message.
     */
    public List getOperadoresNoFirmantes(String idAdherente, Map loggerMap) throws ApplicationException, java.rmi.RemoteException {
        try{
            return(ejb.getOperadoresNoFirmantes(idAdherente, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }
    }
    
    /**
     * Wraps any failure as ApplicationException with the shared data-read message.
     */
    public List getCuentasExclusivas(String adherente_id, Map loggerMap) throws ApplicationException, java.rmi.RemoteException {
        try{
            return(ejb.getCuentasExclusivas(adherente_id, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }
    }    
    
    /**
     * Unlike the PorOperador variant, this one has no try/catch, so service exceptions propagate
     * with their own type.
     */
    public Map getComponentesAdministracion(String idAdherenteXML, Map loggerMap) throws java.rmi.RemoteException, Exception{
    	return ejb.getComponentesAdministracion(idAdherenteXML, loggerMap);
    	
    }

	/**
	 * The id and cuenta arguments are forwarded unchanged. Errors become ApplicationException.
	 */
	public List getOperadoresFirmantesPorCuenta(String id, String cuenta, Map loggerMap)
			throws ApplicationException, RemoteException {
        try{
            return(ejb.getOperadoresFirmantesPorCuenta(id, cuenta, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }		
	}    
    
    /**
     * Adds a currency id to the id/account pair before forwarding.
     */
    public List getEsquemasPorCuenta(String id, String cuenta, String monedaId, Map loggerMap)
    		throws ApplicationException, RemoteException {
    	
        try{
            return(ejb.getEsquemasPorCuenta(id, cuenta, monedaId, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }    	
    }    
    
    /**
     * The id, type and code arguments are forwarded in order. Errors become ApplicationException.
     */
    public Map getComponentesAdministracionPorOperador(String id, String tipo, String codigo, Map loggerMap)
    		throws ApplicationException, RemoteException {
    	
        try{
            return(ejb.getComponentesAdministracionPorOperador(id, tipo, codigo, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }    	
    }    
    
	/**
	 * The boolean comes straight from the service. A failure raises ApplicationException rather
	 * than returning false.
	 */
	public boolean  esAlta(String idXML, Map loggerMap) throws ApplicationException, RemoteException {
        try{
            return ejb.esAlta(idXML, loggerMap);
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }
	}    
    
	/**
	 * The non-administration counterpart of the PorOperador method above, wrapped the same way.
	 */
	public Map getComponentesNoAdministracionPorOperador(String id, String tipo, String codigo, Map loggerMap)
			throws ApplicationException, RemoteException {
        try{
            return(ejb.getComponentesNoAdministracionPorOperador(id, tipo, codigo, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }
	}    
    
	/**
	 * Pass-through with no wrapping, matching the one-key getComponentesAdministracion.
	 */
	public Map getComponentesNoAdministracion(String idAdherenteXML, Map loggerMap) throws java.rmi.RemoteException, Exception{
		return ejb.getComponentesNoAdministracion(idAdherenteXML, loggerMap);
	}

	/**
	 * Takes no loggerMap, unlike most methods here. An exception is wrapped, never turned into
	 * false.
	 */
	public boolean puedeOperar(String adherente_id, String tipoDocumento, String codigoDocumento)
			throws ApplicationException, RemoteException {
        try{
            return(ejb.puedeOperar(adherente_id, tipoDocumento, codigoDocumento));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }
	}    
    
    
	/**
	 * Same shape as puedeOperar: three identifiers forwarded, with failures wrapped.
	 */
	public boolean esFirmante(String adherente_id, String tipoDocumento, String codigoDocumento)
			throws ApplicationException, RemoteException {
        try{
            return(ejb.esFirmante(adherente_id, tipoDocumento, codigoDocumento));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }		
	}    
    
	/**
	 * Wraps failures instead of answering false.
	 */
	public boolean tieneOperadores(String idAdherente, Map loggerMap) throws ApplicationException, RemoteException {
        try{
            return(ejb.tieneOperadores(idAdherente, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }		
	}    
    
	/**
	 * Returns a List even though the name reads like a yes/no question. The list is whatever the
	 * service builds.
	 */
	public List tieneOperadoresSinCuentas(String adherenteId, Map loggerMap) throws ApplicationException, RemoteException {
        try{
        	return ejb.tieneOperadoresSinCuentas(adherenteId, loggerMap);
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }		
	}    
    
	/**
	 * Like tieneOperadoresSinCuentas, it returns the service's List unchanged and wraps failures.
	 */
	public List tieneCuentasSinOperadores(String idAdherente, Map loggerMap) throws ApplicationException, RemoteException {
        try{
        	return ejb.tieneCuentasSinOperadores(idAdherente, loggerMap);
            
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }		
	}   
	
	/**
	 * As in buscarDatosPersonalesEnARCO, the wrapper copies the cause's message with no default,
	 * so a null message stays null.
	 */
	public void activar(String adherente_id,
                       String operador_involucrado,
                       String operador_id,
                       String server_and_session_id,
                       Map loggerMap) throws ApplicationException,java.rmi.RemoteException{
        try{
            ejb.activar(adherente_id, operador_involucrado, operador_id, server_and_session_id,loggerMap);
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException(ex.getMessage(), ex);
        }
	}
   
   /**
    * Failures are reported with the fixed message "error.rejecting.adherente".
    */
   public void rechazar(String adherente_id,
                        String motivo,
                        String operador_involucrado,
                        String operador_id, Map loggerMap) throws ApplicationException,java.rmi.RemoteException{
        try{
        	ejb.rechazar(adherente_id, motivo, operador_involucrado, operador_id, loggerMap);
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.rejecting.adherente", ex);
        }
	}
  
   /**
    * Not wrapped, so service exceptions propagate with their own type.
    */
   public void reactivarPendienteDeAltaRechazado(String id, String motivo, String usuario, Map loggerMap)throws java.rmi.RemoteException, Exception{
   	 ejb.reactivarPendienteDeAltaRechazado(id, motivo, usuario, loggerMap );
    }     

    /**
     * Wraps failures as ApplicationException rather than answering false.
     */
    public boolean esEmpresa(String idAdherente, Map loggerMap) throws ApplicationException, RemoteException {
        try{
            return(ejb.esEmpresa(idAdherente, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }		
    }      
    
    /**
     * Wraps failures as ApplicationException rather than answering false.
     */
    public boolean esIndividuo(String idAdherente, Map loggerMap) throws ApplicationException, RemoteException {
        try{
            return(ejb.esIndividuo(idAdherente, loggerMap));
        } catch(Exception ex){
            ex.printStackTrace();
            throw new ApplicationException("error.getting.adherente.data", ex);
        }        
    }  
    
	/**
	 * Pass-through, with the filter map forwarded as given.
	 */
	public java.util.List getAutorizacionesRechazadas(Map filterParams, Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException{
		return ejb.getAutorizacionesRechazadas(filterParams, loggerMap);
	}  
    
	/**
	 * Wraps failures without printing a stack trace. The only record of the cause is inside the
	 * ApplicationException.
	 */
	public List getAdherentesPendientesDeAutorizar(Map parameters,Map loggerMap) throws ApplicationException, java.rmi.RemoteException{
		try{
			return(ejb.getAdherentesPendientesDeAutorizar(parameters, loggerMap));
		} catch(Exception ex){
			throw new ApplicationException("error.getting.awaiting.for.autorization.adherent",ex);
		}
	}

    /**
     * Also wraps without printing or logging. The cause travels inside the ApplicationException.
     */
    public void eliminar(String id, String usuario, String operador, Map loggerMap) throws ApplicationException, java.rmi.RemoteException{
        try{
        	 ejb.eliminar(id, usuario, operador, loggerMap);
        } catch(Exception ex){
            throw new ApplicationException("error.deleting.adherent.operation", ex);
        }        
    }    
   

	/**
	 * The argument order sends loggerMap before sucursal_codigo, matching the service method.
	 * Failures use the lock message.
	 */
	public List validarModificacion(String adherente_id, String operador_involucrado, Map loggerMap, String sucursal_codigo) throws ApplicationException, java.rmi.RemoteException{
		try {
			return (ejb.validarModificacion(adherente_id, operador_involucrado, loggerMap, sucursal_codigo));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ApplicationException("error.block.adherente", ex);
		}
	}    
   
   /**
    * Pass-through. Any exception from the service reaches the caller unchanged.
    */
   public void darDeBajaRehabilitar(String idXML, String operador_involucrado,
                    String operador_id, String motivo, String usuario,
                    Map loggerMap) throws java.rmi.RemoteException, Exception{
    	ejb.darDeBajaRehabilitar(idXML, operador_involucrado, operador_id, motivo, usuario, loggerMap);
    }    
   
   /**
    * Pass-through. The returned list is the service's own.
    */
   public List validarBaja(String adherente_id, String usuario, Map loggerMap) throws java.rmi.RemoteException, Exception{
    	return ejb.validarBaja(adherente_id, usuario, loggerMap);
    } 
    
   /**
    * Same pattern as validarBaja.
    */
   public List validarRehabilitacion(String adherente_id, String usuario, Map loggerMap)
            throws java.rmi.RemoteException, Exception{
   	return ejb.validarRehabilitacion(adherente_id, usuario, loggerMap);
   }
  
	/**
	 * Takes no arguments and forwards the call as is.
	 */
	public List getMotivosRechazo() throws java.rmi.RemoteException, Exception{
		 return ejb.getMotivosRechazo();
	 }    
	 
	/**
	 * Stores the service's answer in a local variable and returns it unchanged. Exceptions are not
	 * wrapped.
	 */
	public boolean canBeDeleted(Long id, String usuario)
			throws java.lang.Exception, java.rmi.RemoteException {
		boolean r = ejb.canBeDeleted(id, usuario);
		return r;
	}     
	
	/**
	 * Same as canBeDeleted, for authorization.
	 */
	public boolean canBeAuthorized(Long id, String usuario)
			throws java.lang.Exception, java.rmi.RemoteException {
		boolean r = ejb.canBeAuthorized(id, usuario);
		return r;
	}
	
    /**
     * Pass-through. The parameters map is forwarded as given.
     */
    public List getXMLAdherentesModificados(Map parameters, Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException {
        return ejb.getXMLAdherentesModificados(parameters, loggerMap);
    }

    /**
     * Pass-through. The datos map is handed to the service without checks.
     */
    public void guardarTramos(String xml_id, Map datos, Map loggerMap) throws java.rmi.RemoteException, Exception {
        ejb.guardarTramos(xml_id, datos, loggerMap);
    }

    /**
     * The tramos array is forwarded as is. Empty or null arrays are left for the service to
     * handle.
     */
    public void eliminarTramos(String xml_id, String[] tramos, Map loggerMap) throws java.rmi.RemoteException, Exception {
        ejb.eliminarTramos(xml_id, tramos, loggerMap);
    }    
    
	/**
	 * This overload adds type, code and sector filters and, unlike the two-argument version,
	 * declares java.lang.Exception first. It still does no wrapping.
	 */
	public Map getComponentesAdministracion(String idAdherenteXML, String tipo,
			String codigo, String[] sector,  Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException {
        return ejb.getComponentesAdministracion(idAdherenteXML, tipo, codigo, sector, loggerMap);    	
    }
	
	/**
	 * The filtered non-administration counterpart, also a plain pass-through.
	 */
	public Map getComponentesNoAdministracion(String idAdherenteXML, String tipo,
			String codigo, String[] sector,  Map loggerMap) throws java.lang.Exception, java.rmi.RemoteException {
		return ejb.getComponentesNoAdministracion(idAdherenteXML, tipo, codigo, sector, loggerMap);
	}
	
   	/**
   	 * Returns the service's Map unchanged.
   	 */
   	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String xml_id, Long adherente_tipo_id, Map loggerMap)throws java.lang.Exception, java.rmi.RemoteException{
   		return(ejb.buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(xml_id, adherente_tipo_id,loggerMap));
   	}        
   	
	/**
	 * Pass-through to the service's list for combo use.
	 */
	public List getOperadoresFirmantesForCombo(String idAdherente, Map loggerMap) throws Exception, java.rmi.RemoteException{
		return ejb.getOperadoresFirmantesForCombo(idAdherente, loggerMap);
	}	
	
	/**
	 * Pass-through. Exceptions propagate as thrown.
	 */
	public List getTransaccionesEnConfeccion(Map parameters, Map loggerMap)throws java.lang.Exception, java.rmi.RemoteException{
    	return ejb.getTransaccionesEnConfeccion(parameters, loggerMap);
    } 
	
    /**
     * Takes no loggerMap. The params map is forwarded as the second argument.
     */
    public void logXMLAdherente(String operacion, Map params) throws Exception, java.rmi.RemoteException {
    	ejb.logXMLAdherente(operacion, params);
    }	
    
     /**
      * Pass-through with three identifier strings.
      */
     public void retomar(String idAdherente, String usuario, String operadorInvolucrado) throws Exception,java.rmi.RemoteException{
    	ejb.retomar(idAdherente, usuario, operadorInvolucrado);
    }	
     
 	/**
 	 * The four-argument overload forwards without the administracion flag.
 	 */
 	public List getPerfilesOperador(String tipo, String codigo, String nombre,
			Map loggerMap) throws Exception, RemoteException {
 		return ejb.getPerfilesOperador(tipo, codigo, nombre, loggerMap);
 	}

 	/**
 	 * Forwards the Boolean as is, so a null value reaches the service unchanged.
 	 */
 	public List getPerfilesOperador(String tipo, String codigo, String nombre,
 			Boolean administracion, Map loggerMap) throws Exception, RemoteException
 	{
        return ejb.getPerfilesOperador(tipo, codigo, nombre, administracion, loggerMap);
 	}
	
    /**
     * Declares ApplicationException but never creates one itself. Callers see whatever the service
     * throws.
     */
    public Map getXMLAdherente(String adherente_id, Map params) throws ApplicationException, java.rmi.RemoteException, Exception{
    	return(ejb.getXMLAdherente(adherente_id, params));
    }
    
	/**
	 * Pass-through. Here the second map is named params, not loggerMap.
	 */
	public List getOperadoresForCombo(String idAdherente, Map params) throws Exception, java.rmi.RemoteException{
		return ejb.getOperadoresForCombo(idAdherente, params);
	}
	/**
	 * Both arrays are forwarded without checks on length or content.
	 */
	public void actualizarPerfiles(String xml_id, String[] datos_operador, String[] perfiles, Map loggerMap)throws 
	java.rmi.RemoteException, Exception {
		ejb.actualizarPerfiles(xml_id, datos_operador, perfiles, loggerMap);
	}	
	
	/**
	 * The idFunctions list is forwarded as given, together with the profile id.
	 */
	public void actualizarFuncionDeOperador(String xml_id, String[] datos_operador, List idFunctions,
			String idPerfil, Map loggerMap) throws java.rmi.RemoteException,
			Exception {
		ejb.actualizarFuncionDeOperador(xml_id, datos_operador, idFunctions, idPerfil, loggerMap);
	}
	
	/**
	 * The evitarIdFuncion array is forwarded as given.
	 */
	public List getDatosFuncionDeOperador(String xml_id, String operador_id, String idPerfil,
			String[] evitarIdFuncion, Map loggerMap) throws java.rmi.RemoteException, Exception{
		return ejb.getDatosFuncionDeOperador(xml_id, operador_id, idPerfil, evitarIdFuncion, loggerMap);
	}
	
	/**
	 * Argument order puts loggerMap before user, matching the service signature.
	 */
	public void guardarCambiosOperador(String idAdherente, Map loggerMap, String user)throws java.rmi.RemoteException, Exception{
		ejb.guardarCambiosOperador(idAdherente, loggerMap, user);
	}
	
	 /**
	  * Takes a Long id, unlike the String ids used by most other methods.
	  */
	 public Map obtenerMapaDeOperadoresFirmantes(Long idAdherente, Map loggerMap) throws java.rmi.RemoteException, Exception {
		 return ejb.obtenerMapaDeOperadoresFirmantes(idAdherente, loggerMap);
	 }

	 /**
	  * The new state is passed as a Long in the service's argument order. Exceptions are not
	  * wrapped.
	  */
	 public void setState(String idAdherenteXML, Map loggerMap, String operadorInvolucrado, Long newState) throws java.lang.Exception, java.rmi.RemoteException{
		 ejb.setState(idAdherenteXML,loggerMap,operadorInvolucrado,newState);
	 }
	 
	/**
	 * Takes no loggerMap. Returns the service's boolean, and any failure propagates as thrown.
	 */
	public boolean esPosibleCrearAdherente(String tipoDoc, String nroDoc,
			String provinciaDoc, String tipoAdh, String sessionId)
			throws Exception, java.rmi.RemoteException {
		return ejb.esPosibleCrearAdherente(tipoDoc, nroDoc, provinciaDoc, tipoAdh, sessionId);
	}

	 /**
	  * Declares ServiceException explicitly. It is already covered by the java.lang.Exception in
	  * the same clause.
	  */
	 public void generarClavesOperadores(String idAdherenteXML, String opId, String usuario, Map loggerMap) throws coop.bancocredicoop.common.exception.ServiceException, java.lang.Exception, java.rmi.RemoteException{
	 	ejb.generarClavesOperadores(idAdherenteXML, opId, usuario, loggerMap);
	 }

}
