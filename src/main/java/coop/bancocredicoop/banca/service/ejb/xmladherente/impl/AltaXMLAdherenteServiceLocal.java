/*
 * Declares the local business operations that a bean behind this view must provide. The arguments
 * mix domain objects (Adherente, Contract, PackageComponent, Operador, Account) with plain String
 * identifiers. Many operations take a raw Map named session as their last argument, often together
 * with a String idSession or a second raw Map such as bancaDataFull or filtros. Most return raw
 * List, Map or String values whose element types the signatures leave open, so callers must cast
 * what they read. Most declare throws Exception, so each caller must catch or rethrow it.
 * getFunctionsIdsContained, existFunctionOnContract and buildCostGrid declare no checked
 * exceptions, and registrarOperadorEnLDAP declares only ServiceException and
 * UnsupportedEncodingException.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.bancocredicoop.common.exception.ServiceException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AltaXMLAdherenteServiceLocal {

	/**
	 * The raw List return leaves the element type of the ids open, and unlike most methods here no
	 * checked exception is declared.
	 */
	public List getFunctionsIdsContained(PackageComponent packageComponent);
	
	/**
	 * Takes the function id as a boxed Long, so a null reference compiles. It returns a primitive
	 * boolean and declares no checked exception.
	 */
	public boolean existFunctionOnContract(Contract contract,Long id);
	
	/**
	 * Returns the concrete ArrayList type rather than List, so an implementation must produce an
	 * ArrayList or a subclass of it. The file content arrives as a String, not as a stream.
	 */
	public ArrayList validarIngreso(String nroDoc, String tipoDoc, String provincia, String contenidoArchivo, Map session) throws Exception;

	/**
	 * Names ElementNotFoundException and ApplicationException besides Exception, so callers can
	 * handle those two before a general handler.
	 */
	public Map buscarDatosPersonalesEnARCO(String nroDoc, String tipoDoc, String provincia, Map session) throws Exception, ElementNotFoundException, ApplicationException;

	/**
	 * Takes both a bancaDataFull map and a session map, plus a boxed Long id that can be passed as
	 * null, and returns a String.
	 */
	public String bloquearAdherente(String tipoDoc, String nroDoc, String provincia, String nombre, String tipoAdherente, Long idXMLAdhBloqueado, String dataLoader, String idSession, Map bancaDataFull, Map session) throws Exception;
	
	/**
	 * Has the same parameter list as bloquearAdherenteParaModificacion, so the two are told apart
	 * only by name. Both take the adherent id as a Long, while most other methods use String ids.
	 */
	public String bloquearAdherenteParaAlta(String dataLoader, Long adherenteId, String idSession, Map bancaDataFull, Map session) throws Exception ;
	
	public String bloquearAdherenteParaModificacion(String dataLoader, Long adherenteId, String idSession, Map bancaDataFull, Map session) throws Exception ;
	
	public void desbloquearAdherente(String idSession, Map session) throws Exception;

	public void finalizar(String code, String adhCode, Map session) throws Exception;

	/**
	 * Overloaded with the next method. This form adds usuario between filtros and idSession and
	 * returns a Map, so a four-argument call resolves here and a three-argument call resolves to
	 * the void form.
	 */
	public Map guardarAdherente(Map filtros, String usuario, String idSession, Map session) throws Exception;

	public void guardarAdherente(Map filtros, String idSession, Map session) throws Exception;

	public String[] getTipoNumeroDocumento(String idSession, Map session) throws Exception;

	public Map getPreAdherente(String idSession, String usuario, Map session) throws Exception;
	
	public Map getXMLAdherente(String idSession, Map session) throws Exception;

	public List getCostGrid(Long currencyId, Map session) throws Exception;
	
	public Map getContractCommissionSection(String idSession, String idContract, Map session) throws Exception;
	
	public void guardarTramos(String idAdherente, Map filtros, Map session) throws Exception;
	
	public List getContractCostGrid(String idContract, Map filtros) throws Exception;
	
	/**
	 * Like the next two methods, takes bancaDataFull in place of the session map that most methods
	 * use.
	 */
	public List getCuentasARCO(String idSession, Map bancaDataFull) throws Exception;
	
	public List getOperadoresARCO(String idSession, Map bancaDataFull) throws Exception;
	
	public List getOperadoresNoFirmantes(String idSession, Map bancaDataFull) throws Exception;

	/**
	 * Takes a filtros map and no session map, as do getOperadoresFirmantesPorCuenta and
	 * getContractCostGrid.
	 */
	public List getCuentasExclusivas(String idAdherente, Map filtros) throws Exception;
	
	public List getOperadoresFirmantesPorCuenta(String idCuenta, String idAdherente, Map filtros) throws Exception;
	
	public List getEsquemasPorCuenta(String idCuenta, String idSession, String usuario, Map session) throws Exception;
	
	public Map getComponentesAdministracionPorOperador(String idAdherente, String idContract, String usuario, Map session) throws Exception;
	
	public boolean esAlta(String idAdherente, Map session) throws Exception;
	
	public Map getComponentesNoAdministracionPorOperador(String idAdherente, String idContract, String usuario, Map session) throws Exception;

	/**
	 * Receives sessionUsuario as a String instead of a session Map, as esFirmante does.
	 */
	public boolean puedeOperar(String idSession, String idOperador, String sessionUsuario) throws Exception;
	
	public boolean esFirmante(String idOperador, String idCuenta, String sessionUsuario) throws Exception;
	
	public boolean tieneOperadores(String idSession, Map session) throws Exception;
	
	/**
	 * Returns a raw List rather than the boolean that tieneOperadores returns, as does
	 * tieneCuentasSinOperadores.
	 */
	public List tieneOperadoresSinCuentas(String idSession, Map session) throws Exception ;
	
	public List tieneCuentasSinOperadores(String idSession, Map session) throws Exception;

	public void activar(String idSession, String usuario, String accionStr, String motivoStr, Map session) throws Exception;

	public void rechazar(String idSession, String usuario, String accionStr, String motivoStr, Map session) throws Exception;	
	
	public void reactivarPendienteDeAltaRechazado(String idSession, String usuario, String accionStr, Map session) throws Exception;

	public boolean esEmpresa(String idSession, Map session) throws Exception;

	public boolean esIndividuo(String idSession, Map session) throws Exception;
	
	public List getAutorizacionesRechazadas(Map filtros, Map session) throws Exception ;

    public List getAdherentesPendientesDeAutorizar(Map filtros, Map session) throws Exception ;

	public void eliminar(String idAutorizacion, String tipoDoc, String nroDoc, Map session) throws Exception ;

	public void eliminarTramos(String idAdherente, String[] idsTramos, Map session) throws Exception;

	/**
	 * The session Map is not the last parameter here: a further String str follows it.
	 */
	public List validarModificacion(String idSession, String usuario, Map session, String str) throws Exception ;

	public void darDeBajaRehabilitar(String motivo, String observaciones, String nombre, String usuario, String idSession, Map session) throws Exception ;

	public List validarBaja(String idSession, String usuario, Map session) throws Exception ;

	public List validarRehabilitacion(String idSession, String usuario, Map session) throws Exception ;

	public List getMotivosRechazo() throws Exception;
	
	/**
	 * Takes the adherent id as a boxed Long and an idSession, but no session Map.
	 */
	public boolean canBeDeleted(Long adherenteID, String idSession) throws Exception;
	
	public boolean canBeAuthorized(Long adherenteID, String idSession) throws Exception;

	public List getXMLAdherentesModificados(Map filtros, Map session) throws Exception;
	
	public Map getComponentesAdministracion(String idAdherente, String usuario, String idContrato, String[] idsCuentas, Map session) throws Exception ;
	
	public Map getComponentesNoAdministracion(String idContrato, String usuario, String idAdherente, String[] idsCuentas, Map session) throws Exception ;

	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String idSession, Long tipoAdherenteId, Map session) throws Exception ; 

	public List getOperadoresFirmantesForCombo(String idContrato, Map session) throws Exception;

	public List getTransaccionesEnConfeccion(Map filtros, Map session) throws Exception ;
	
	/**
	 * Takes only three Strings and no Map of any kind.
	 */
	public void retomar(String codSession, String idTxMainframe, String usuario) throws Exception;

    public void logXMLAdherente(String adhCode, Map filtros) throws Exception;

    /**
     * Overloaded with the next method. This form takes four arguments ending in the session Map.
     * The other takes five, with a Boolean before the Map that accepts true or false by
     * autoboxing, or a null reference.
     */
    public List getPerfilesOperador(String contractNbr, String operCode, String tipoOper, Map session) throws Exception;

    public List getPerfilesOperador(String usuario, String tipoOper, String filtroPerfil, Boolean soloActivos, Map session) throws Exception ;
    
    public List getOperadoresForCombo(String idContrato, Map session) throws Exception;
    
    /**
     * ids and nombres arrive as two separate String arrays.
     */
    public void actualizarPerfiles(String idOperador, String[] ids, String[] nombres, Map session) throws Exception;
    
    /**
     * Mixes a String array of component ids with a raw List of component states.
     */
    public void actualizarFuncionDeOperador(String idDocOpe, String[] idsComponentes, List estadosComponentes, String idContrato, Map session) throws Exception ;
    
    public List getDatosFuncionDeOperador(
		String idDocOpe,
		String tipoOper,
		String idCuenta,
		String[] idsComponentes,
		Map session) throws Exception;

	/**
	 * Takes datosOperador as a raw Map and has no session Map.
	 */
	public void guardarCambiosOperador(String idDocOpe, Map datosOperador, String usuario) throws Exception;

	/**
	 * Takes the contract as a boxed Long and returns a raw Map.
	 */
	public Map obtenerMapaDeOperadoresFirmantes(Long contract, Map session) throws Exception;

	/**
	* @ejb.interface-method view-type = "local"
	*/
	public Map adherenteToHashMapAtributosCtaEmpresa(Adherente adhXml) throws Exception;

	/**
	* @ejb.interface-method view-type = "local"
	*/
	public void setState(String contractNbr, Map properties, String userCode, Long idXMLAdh) throws Exception ;

	/**
	* @ejb.interface-method view-type = "local"
	*/
	public Adherente getAdherentFromXML(String xmlFilename, boolean forceReload) throws Exception ;

	/**
	* @ejb.interface-method view-type = "local"
	*/
	public boolean esPosibleCrearAdherente(String nroDoc, String codigoTipoDoc, String nombreProvDoc, String tipoAdherente, String contractNbr) throws Exception ;

	/**
	* @ejb.interface-method view-type = "local"
	*/
	public void buildCostGrid(Contract contract);

	/**
	* @ejb.interface-method view-type = "local"
	*/
	public void setAccountCurrencyAndDescription(Account cta, String currencyStr) throws Exception ;
	
	/**
	* @ejb.interface-method view-type = "local"
	*/
	public boolean registrarOperadorEnLDAP(Operador oper, StringBuffer pass) throws ServiceException, UnsupportedEncodingException;

	/**
	* @ejb.interface-method view-type = "local"
	*/
	public void enviarCorreoBienvenida(String contrato, Map parameter) throws Exception ;
	
	/**
	* @ejb.interface-method view-type = "local"
	*/
	 public void notificarOperadores(final Long idPerfGrupo , Set operadores, String usuario, Map perfiles, final String cod_session, String nombre_grupo, 
	         boolean notificarUsuario, Long idContrato, Long idAdherente)
	         throws Exception ;

	/**
	* @ejb.interface-method view-type = "local"
	*/
	public void generarClavesOperadores(String cod_session, String contractNbr, String userCode, Map properties) throws ServiceException, Exception;
	
	
}
