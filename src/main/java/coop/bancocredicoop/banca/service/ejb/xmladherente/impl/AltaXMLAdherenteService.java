/*
 * Base contract for adherent registration, extended by the Common, Empresa and Individuo
 * contracts. Most operations take a ticket string and one or more raw Maps that carry input
 * parameters or collect results, errors and log messages. They return untyped List, Map,
 * ArrayList, String, String[] or boolean values, so entry keys and element types are not fixed by
 * the signatures. Every method declares RemoteException alongside Exception.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface AltaXMLAdherenteService {

	/**
	 * This returns the concrete ArrayList type rather than List, so implementations cannot return
	 * any other List type. The document is passed as three strings: type id, number and issuing
	 * province.
	 */
	public ArrayList validarIngreso(String ticket, String IDtipoDoc, String numDoc,
			String pciaEmisora, Map map)
	throws ApplicationException, RemoteException, Exception;

	/**
	 * This is the only method here that lists ElementNotFoundException, so callers can catch that
	 * case separately from other failures.
	 */
	public Map buscarDatosPersonalesEnARCO(String ticket, String idTipoDocumento, String numeroDocumento, Map result)
		throws Exception, ApplicationException, ElementNotFoundException, RemoteException;
	
	/**
	 * This takes the full document identity, an id, tipoAdherente and flag strings, plus a
	 * parameter map and a LogMsg map. The two variants below take only the id and disponedatosARCO
	 * and use an error map instead.
	 */
	public String bloquearAdherente(String ticket, String tipoDoc, String nroDoc,
			String pciaEmisora, String validacionPs, Long id, String tipoAdherente,
			String disponedatosARCO, Map parametros, Map LogMsg) throws ApplicationException, RemoteException, Exception;
	
	public String bloquearAdherenteParaAlta(String ticket, Long id, String disponedatosARCO, Map parametros, Map error)
		throws ApplicationException, RemoteException, Exception;

	public String bloquearAdherenteParaModificacion(String ticket, Long id, String disponedatosARCO, Map parametros, Map error)
		throws ApplicationException, RemoteException, Exception;	

	public void desbloquearAdherente(String ticket, Map map) throws ApplicationException, RemoteException, Exception;
	
	public void finalizar(String ticket, String tipoAdh, Map logMsg)
	throws ApplicationException, RemoteException, Exception;
	
	/**
	 * guardarAdherente is overloaded: this form takes tipoDoc and returns a Map, while the next
	 * returns nothing. The Empresa and Individuo contracts redeclare both forms.
	 */
	public Map guardarAdherente(Map datos, String ticket, String tipoDoc, Map parametros) throws ApplicationException, RemoteException, Exception;
	
	public void guardarAdherente(Map datos, String ticket, Map parametros) throws ApplicationException, RemoteException, Exception;

	public String[] getTipoNumeroDocumento(String ticket, Map result)
		throws ApplicationException, RemoteException, Exception;;

	public Map getPreAdherente(String ticket, String tipoDoc, Map result)
		throws ApplicationException, RemoteException, Exception;;
		
	public Map getXMLAdherente(String ticket, Map result) throws ApplicationException, RemoteException, Exception;

	/**
	 * This identifies the adherent by a Long id instead of a ticket, as getCuentasARCO(Long, Map),
	 * canBeDeleted and obtenerMapaDeOperadoresFirmantes also do.
	 */
	public List getCostGrid(Long idAdh, Map parametros) throws RemoteException, Exception;

	public Map getContractCommissionSection(String ticket, String tipoAdherente, Map parametros)
		 throws RemoteException, Exception;
	
	
	/**
	 * This receives tramosMap and tramoOriginalMap as separate maps, whereas eliminarTramos below
	 * takes an array of id strings.
	 */
	public void guardarTramos(String ticket, Map tramosMap, Map tramoOriginalMap)
	 throws RemoteException, Exception;

	public List getContractCostGrid(String ticket, Map parametros) throws RemoteException, Exception;

	/**
	 * getCuentasARCO is overloaded on its first parameter, a Long here and a String next. A call
	 * with a literal null first argument matches both and fails to compile as ambiguous.
	 */
	public List getCuentasARCO(Long id, Map parametros) throws Exception, RemoteException;

	public List getCuentasARCO(String ticket, Map result)
		 throws ApplicationException, RemoteException, Exception;

	public List getOperadoresARCO(String ticket, Map result)
		 throws ApplicationException, RemoteException, Exception;

	public List getOperadoresNoFirmantes(String ticket, Map result)
		 throws ApplicationException, RemoteException, Exception;

	public List getCuentasExclusivas(String ticket, Map result)
		 throws ApplicationException, RemoteException, Exception;

	/**
	 * This overload takes only a ticket and a map; the five-argument form further down takes
	 * adhName, ptype, psubType and a String array. getComponentesNoAdministracion follows the same
	 * pattern.
	 */
	public Map getComponentesAdministracion(String ticket, Map result)
		 throws RemoteException, Exception;
	
	public List getOperadoresFirmantesPorCuenta(String ticket,
			String idCuenta, Map result)
		 throws ApplicationException, RemoteException, Exception;
	
	/**
	 * This extends the getOperadoresFirmantesPorCuenta shape with an extra tipoCuenta string
	 * alongside idCuenta.
	 */
	public List getEsquemasPorCuenta(String ticket, String idCuenta, String tipoCuenta, Map result)
		 throws ApplicationException, RemoteException, Exception;

	public boolean esAlta(String ticket, Map result)
	 throws ApplicationException, RemoteException, Exception;

	public Map getComponentesNoAdministracionPorOperador(String ticket,
			String id2Come, String aValues, Map result) throws Exception, RemoteException;

	public Map getComponentesNoAdministracion(String ticket, Map result) throws RemoteException, Exception;

	public boolean puedeOperar(String ticket, String componenteID ,String cuentaId ) throws ApplicationException, RemoteException, Exception;

	public boolean esFirmante(String ticket, String idOperador, String cuentaID) throws ApplicationException, RemoteException, Exception;

	public boolean tieneOperadores(String ticket, Map result) throws ApplicationException, RemoteException, Exception;

	/**
	 * Unlike tieneOperadores, this method and tieneCuentasSinOperadores return a List rather than
	 * a boolean.
	 */
	public List tieneOperadoresSinCuentas(String ticket, Map result) throws ApplicationException, RemoteException, Exception;

	public List tieneCuentasSinOperadores(String ticket, Map result) throws ApplicationException, RemoteException, Exception;

	public void activar(String ticket, String tipoDoc, String nroDoc, String pciaEmisora, Map map) throws ApplicationException, RemoteException, Exception;
	
	public void rechazar(String ticket, String tipoAdherente, String numeroDocumento, String idComboMotivos, Map map) throws ApplicationException, RemoteException, Exception;

	public void reactivarPendienteDeAltaRechazado(String ticket, String idTipoDoc, String nroDocumento, Map map) throws  RemoteException, Exception;
	
	public boolean esEmpresa(String ticket, Map result) throws ApplicationException, RemoteException, Exception;	
	
	public boolean esIndividuo(String ticket, Map result) throws ApplicationException, RemoteException, Exception;	

	/**
	 * This method and the next take no ticket, only two maps.
	 */
	public List getAutorizacionesRechazadas(Map map, Map parametros)  throws Exception, RemoteException; 
	
	public List getAdherentesPendientesDeAutorizar(Map map, Map parametros)
		throws ApplicationException, RemoteException, Exception;

	public void eliminarTramos(String ticket, String[] Ids, Map map)
	throws RemoteException, Exception;

	public void eliminar(String ticket, String tipoDoc, String nroDoc, Map map)
	throws ApplicationException, RemoteException, Exception;
	
	/**
	 * The final modifier on numeroDocumento has no effect in an interface, so implementations may
	 * declare the parameter either way.
	 */
	public List validarModificacion(String ticket, final String numeroDocumento, Map errors, String pciaEmisora)
	throws ApplicationException, RemoteException, Exception;
	
	/**
	 * A single method serves both baja and rehabilitar; validarBaja and validarRehabilitacion
	 * below take the same ticket, motivoMigrado and map.
	 */
	public void darDeBajaRehabilitar(String ticket, String tipoDoc, String nroDoc, String msgRequerido, String motivoMigrado, Map result)
	throws RemoteException, Exception;
	
	public List validarBaja(String ticket, String motivoMigrado, Map map)
	throws RemoteException, Exception;
	
	public List validarRehabilitacion(String ticket, String motivoMigrado, Map map)
	throws RemoteException, Exception;

	public List getMotivosRechazo() throws RemoteException, Exception;
	
	/**
	 * canBeDeleted takes adhName as its second argument, while canBeAuthorized takes a ticket in
	 * the same position.
	 */
	public boolean canBeDeleted(Long idXmlAdherente, String adhName) throws Exception, RemoteException ;
	
	public boolean canBeAuthorized(Long idXmlAdherente, String ticket) throws Exception, RemoteException ;
	
	public List getXMLAdherentesModificados(Map datos, Map parametros) throws Exception, RemoteException;
	
	public Map getComponentesAdministracion(String adhName, String ptype, String psubType, String[] aValues, Map parametros) throws Exception, RemoteException;
	
	public Map getComponentesNoAdministracion(String adhName, String ptype, String psubType, String[] aValues, Map parametros) throws Exception, RemoteException;
	
	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String adhName, Long idPreAdh, Map parametros) throws Exception, RemoteException;
	
	public List getOperadoresFirmantesForCombo(String adhName, Map parametros)
		throws Exception, RemoteException;
	
	public void logXMLAdherente(String ticket, Map datos) throws Exception, RemoteException;

	public List getTransaccionesEnConfeccion(Map parametros, Map attributes) throws Exception, RemoteException;

	public void retomar(String ticket, String tipoDoc, String cuitRetomado)	throws Exception, RemoteException;
	
	public List getPerfilesOperador(String usuario, String provincia, String nrodoc, Map parametros) throws Exception, RemoteException;

	/**
	 * This overload adds a boxed Boolean soloActivos; the four-argument form omits it.
	 */
	public List getPerfilesOperador(String usuario, String provincia, String nrodoc, Boolean soloActivos,  Map parametros) throws Exception, RemoteException;

	public Map getComponentesAdministracionPorOperador(String PIRecp, String PITran, String PIApp, Map parametros) throws Exception, RemoteException;
	
	public List getOperadoresForCombo(String PIRecp, Map parametros) throws Exception, RemoteException;
	
	/**
	 * This takes two separate string arrays, PIArray and PcmdArray, alongside the ticket and
	 * parameter map.
	 */
	public void actualizarPerfiles(String ticket, String[] PIArray, String[] PcmdArray, Map parametros) throws RemoteException, Exception;
	
	public void actualizarFuncionDeOperador(String PIRecp, String[] PIArray, List pListIA, String formId, Map parametros) throws RemoteException, Exception;
	
	public List getDatosFuncionDeOperador(String PIRecp, String PITran, String PIApp, String[] PIArray, Map parametros) throws RemoteException, Exception;
	
	public void guardarCambiosOperador(String PIRecp, Map parametros, String bankCode) throws RemoteException, Exception;
	
	public Map obtenerMapaDeOperadoresFirmantes(Long id, Map parametros) throws RemoteException, Exception;

	/**
	 * The id arrives as a String while idCuentaComitente is a Long.
	 */
	public void setState(String ticket, Map map, String id, Long idCuentaComitente) throws Exception, RemoteException;
	
	/**
	 * This takes no map, so nothing beyond the boolean result reaches the caller.
	 */
	public boolean esPosibleCrearAdherente(String ticket, String tipoAdherente, String nroDoc, String pciaDocumento, String codMensaje)
	throws Exception, RemoteException;

	/**
	 * This is the only method in the contract that lists ServiceException in its throws clause.
	 */
	public void generarClavesOperadores(String ticket, String tipoAdherente, String cuentaAsociada, Map parametros) throws ServiceException, Exception, RemoteException;
}
