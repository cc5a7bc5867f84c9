/*
 * Declares the local contract of the adherent service: lookups of adherents by id, document, state
 * or id range; registering, listing and deleting third-party accounts; contract, package and
 * component queries; and the accounts, cards and operators tied to an adherent. Through
 * CRUDServiceLocal it also carries the inherited operations. Most methods end with a raw Map that
 * the implementation receives as given, and many return a raw Map, List, Set or Collection, so
 * callers cast the elements themselves. Members written without the public modifier are still
 * public, since every interface method is.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.DuplicateEntityException;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.dto.cuenta.CuentaDTO;
import coop.bancocredicoop.dto.cuenta.CuentaTercerosDTO;
import coop.bancocredicoop.dto.operador.OperadorDatosPersonalesDTO;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AdherenteServiceLocal extends CRUDServiceLocal {

	public Set obtainComponents(Adherente adherente)throws Exception;
    
    public String getDocType(String id, Map parameters) throws Exception ;
    
    public String getDocNumber(String id, Map parameters) throws Exception ;
        
    public Map getSalesman(String id, Map parameters) throws Exception;
    
    /**
     * Two overloads register a third-party account, one from a CBU and the next from a Map.
     * DuplicateEntityException is declared apart from Exception, so a caller can catch the
     * duplicate case in a catch placed before the general one.
     */
    public void setThirdPartyAccount(Long adherenteId, CBU cbu, Map parameters) throws DuplicateEntityException, Exception;
    
    public void setThirdPartyAccount(Long adherenteId, Map cuenta, Map parameters) throws DuplicateEntityException, Exception;
    
    /**
     * The overloads differ by arity: this one takes only the adherent and the map, the next adds a
     * String filter, and a later one takes two Longs and returns typed CuentaTercerosDTO elements
     * instead of a raw List.
     */
    public List getThirdPartyAccounts(Long adherenteId, Map parameters) throws Exception;
    
    public List getThirdPartyAccounts (Long adherenteId, String filtro, Map parameters) throws Exception;
   
    public PackageComponent obtainPackageComponent(Adherente adherente, Component component) throws Exception;
    
    public Map toHashMapFull(Adherente adherente) throws Exception;
    
    /**
     * This method and the document variant return raw Collections, and the dollar CBU variant
     * further down has the same parameter shape.
     */
    public Collection findThirdPartyAccountsWithCBU(Long adherenteId, Map parameters)  throws Exception;
    
    public Collection findThirdPartyAccountsWithDocument(Long adherenteId, Map parameters)  throws Exception;
    
    public Map getThirdPartyAccount(Long cuentaId, Map parameters)  throws Exception;
    
    public void deleteThirdPartyAccount(Long cuentaId, Map parameters)  throws Exception;
    
    public Boolean isEnabled (Adherente adherente) throws Exception;

    public boolean esIndividuo(String id, Map parameters) throws Exception;

    /**
     * Unlike its neighbours it takes the search and sort values directly, with no trailing Map,
     * and it returns typed maps keyed by String.
     */
    List<Map<String, Object>> getAdherentes(String lastname, String firstname, String sortField, String order, Long estadoSearch) throws Exception;

    public Map getDatosAdherente(String trx, Map params)throws Exception;

    /**
     * Declares no checked exception, so unlike most members a caller needs no try block.
     */
    public Long getAdherenteEstadoBaja(Map parameters);

    public Map getDatosContrato(String id, Map parameters)throws Exception;
    
    public boolean isCertificated(Long contrato, Map parameters) throws Exception;
    
    public List getAdherentCostGrid (String id, Map parameters) throws Exception;
    
    public Map getContractCommissionSection (String id, Map parameters) throws Exception;

    public List getComponentesForCombo (String id, Map params)throws Exception;
    
    public String getAdherentPackageName (String id, Map parameters) throws Exception;

    public String getAdherentPackageDescription (Long id, Map parameters) throws Exception;

    public void guardarTramos(String id, Map params, Map parameters)throws Exception;

    public void eliminarTramos(String id, String[] tramos, Map parameters)throws Exception;

    public List getComponentesContratados(String id, Map params)throws Exception;

    public Map getComponentsFromPackageFromAdherente(String id, Map params)throws Exception;
    
    public void saveComponentesOpcionales(String id, Map componentes, Map parameters)throws Exception;

    public List getCertificados (String id, Map params)throws Exception;

    public List getCuentasDebito(String id, Map params)throws Exception;

    public List getCuentas (String id, Map params)throws Exception;

    /**
     * Takes only the map, with no adherent id, and returns typed CuentaDTO elements where
     * getCuentas returns a raw List.
     */
    List<CuentaDTO> getCuentasDTO (Map params)throws Exception;

    public List getTarjetas(String id, Map params)throws Exception;

    public List getOperadoresAdherente(String id, Map parameters)throws Exception;

    public List getComponentesContratadosYNoContratados(String id, Map parameters)throws Exception;

    public List getAdherentesHabilitados(Map parameters)throws Exception;

    public List searchDatosGenerales(Map params, Map parameters) throws Exception;

    public Map getPrintableAdherent(String id, Map parameters)throws Exception;

    public Set createDefaultFunctionOperator (Adherente adherente) throws Exception;

    public List searchAllTipoEstadoOfAdherents(Map parameters)throws Exception;

    public List getCuentasExclusivas(String id, Map params)throws Exception;

    public Map getWizardExclusiveAccounts(String id, Map params)throws Exception;

    public void guardarCuentasExclusivas(String id, Map params, Map parameters)throws Exception;

    public boolean validarModificacion(String id, String valor, Map params)throws Exception;
    
    public void saveContractComponentLimit(String idCcontratado, String limiteDiario, Long moneda, Double tasaVariable, Map params, String denominacionMoneda, String descripcionComponente, String sessionId) throws Exception;
    
    Sucursal getSucursal(Long numero, Map parameters) throws Exception;
    
    public String getDocTypeSica(String id, Map parameters)throws Exception;

	/**
	 * retreive(Long, Map) and retrieve(Long) further down are separate methods whose names differ
	 * in spelling; the latter declares only ProgramException.
	 */
	Adherente retreive(Long id, Map parameters)throws Exception;
	
	public String getTarjetaAsset(String tipo, String numero, String id, Map parameters)throws Exception;

    /**
     * Overloaded on Long and on String with one argument each. A call with a literal null matches
     * both, neither is more specific, and it fails to compile unless the null is cast.
     */
    Adherente getAdherente(Long idAdherente) throws Exception;

    Adherente getAdherente(String identityNumber) throws Exception;

    Account findAccount(Long adherente, Account prototypeAccount) throws Exception;

    Map generarComparableMap(Adherente adherente) throws Exception;

    /**
     * This method and the next two declare no checked exceptions.
     */
    Function obtenerFuncion(Long idContract);

    OperatorProfile obtenerPerfilEnOperador(Long idOperador);

    Adhesion obtenerAdhesion(String idAdherente);

    /**
     * Takes three Strings as document type, document number and familiar, while
     * obtenerAdherentePorDocumento takes the same three with familiar first. All are String, so
     * the compiler cannot catch arguments passed in the wrong order.
     */
    Adherente obtenerAdherente(String tipoDoc, String numeroDoc, String familiar) throws Exception;

    Adherente obtenerAdherenteByIdT24(Long t24ID) throws Exception;

    void store (Adherente adherenteACrear) throws Exception;

    boolean adherenteValido(Long arg) throws Exception;

    Collection findThirdPartyAccountsWithCBUDolar(Long adherenteID, Map boxes) throws Exception;

    Adherente retrieve(Long id) throws ProgramException;
    
    Adherente obtenerAdherente(String adherenteID) throws Exception;
    
    Adherente obtenerAdherentePorDocumento(String familiar, String tipoDocumento, String numeroDocumento) throws Exception;

    /**
     * updateIdPersonaCrecer below takes the same parameter types in the same order: three Strings
     * and a Long.
     */
    boolean tieneAdherenteBancaActiva(String nroAdherente, String tipoDocumento, String nroDocumento,
			Long tipoCarga) throws Exception;

	Set findOperadoresFirmantesByAdherentes(Set idAdherentes) throws Exception;

	/**
	 * The start of the range arrives as a String and its end as a primitive long, so a null end
	 * cannot be passed.
	 */
	List<Adherente> obtenerAdherentesPorRangoID(String inicial, String tipo,
			long adhFinal, int estadoAdhesionBanca) throws Exception;

	List<String> obtenerAdhIdMFPorRangoID(long adhIdI, long adhIdF,
			long adhesTipoActiva, int componentID) throws Exception;

	List<Adherente> obtenerAdherentePorListaEspecificaID(List listaAdh,
			int estadoAdhesionBanca) throws Exception;

	List<String> obtenerAdherentesPertenecientaAPaquete(Long paqueteId, int componentID) throws Exception;

	List<String> obtenerAdherentesActivosBanca(int estadoAdhesionBanca) throws Exception;

    List<Long> obtenerAdherentes(Date fechaDesde, Long estadoActivo) throws ProgramException, Exception;

    /**
     * Retorna los datos de los Operadores Firmantes Activos.
     */
    List<OperadorDTO> findOperadoresFirmantesActivos(Long adherenteID) throws Exception;

    public void updateIdPersonaCrecer(String idAdherente, String tipoDocumento,
			String numeroDocumento, Long tipoCarga) throws Exception;
    /**
     * getClaveBup and isEmpresa take the adherent number as a Long, whereas esIndividuo and many
     * of the earlier methods take it as a String.
     */
    public ClaveBupDTO getClaveBup(Long idAdherente, Map mapAuditoria) throws Exception;

    public boolean isEmpresa(Long nroAdherente, Map mapDatosAuditoria) throws Exception;
    
    /**
     * Retorna las cuentas de terceros de un adherente a partir de la clave BUP.
     */
    public List<CuentaTercerosDTO> getThirdPartyAccounts (Long nroAdherente, Long claveBup, Map mapAuditoria) throws Exception;

    /**
     * Retorna la información de las cuentas de terceros para actualización de CBUs.
     */
    public List<CuentaTercerosDTO> getThirdPartyCBUs (Long nroAdherente, Long claveBup, Map mapAuditoria) throws Exception;
    
    /**
     * Retorna los casos de chats de un adherente a partir de la clave BUP.
     */
    public String adherenteChatDTO (Long claveBup,Long nroAdherente, Map mapAuditoria) throws Exception;
    
	/**
	 * The other obtenerAdherente overloads each return one Adherente, but this one returns a typed
	 * List for a document number.
	 */
	public List<Adherente> obtenerAdherente(String numeroDocumento,Map mapAuditoria) throws Exception;

	/**
	 * Retorna los operadores del adherente cuya identificación se recibe como parametro.
	 */
	public List<OperadorDatosPersonalesDTO> getOperadoresDatosPersonales(Map parameters) throws Exception;
	
}
