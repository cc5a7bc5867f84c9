package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.banca.service.utilities.CRUDService;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.general.FilterAccountDTO;
import coop.bancocredicoop.domain.tarjeta.cabal.AdhesionDebitoAutomaticoCabalDTO;
import coop.bancocredicoop.dto.funciones.FuncionDTO;
import coop.bancocredicoop.dto.operaciones.ActualizacionClaveBcaTelefonicaDTO;
import coop.bancocredicoop.dto.operator.AtributosOperadorDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Operator service interface. Most methods declare RemoteException and take a parameters map that
 * their docs describe as audit data.
 */
public interface OperatorService extends CRUDService {

    /**
     * Obtiene los datos del adherente con sus respectivos encabezados Mapeados
     */
    public Map getAdherent(String id, Map parameters) throws RemoteException, Exception;

    public Map searchOperatorAccountsById(Long operatorId, Long accountId, Boolean readable, Boolean writable, Map parameters) throws RemoteException, Exception;
    
    Boolean isOperatorAccountReadable(Long operadorId, Long cuentaId,Map auditoria) throws RemoteException, Exception;

    /**
     * readable, writable and comesFromBUPS arrive as Strings here, while
     * searchOperatorAccountsById takes readable and writable as Booleans.
     */
    void addAccount(Long operatorId, Long accountId, String readable, String writable, String comesFromBUPS, Map parameters) throws RemoteException, Exception;

    public Map getPreference(Long operatorId, Map parameters) throws RemoteException, Exception;

    public void setPreference(Map preference, Long operatorId, Map parameters) throws RemoteException, Exception;

    /**
     * Unlike most methods here, getMenu takes no parameters map.
     */
    public List getMenu(Long operatorId) throws RemoteException, Exception;

    /**
     * The Simulacion variant below has the same signature and is a separate entry point. Results
     * come back as a Hashtable, which rejects null keys and values.
     */
    public Hashtable getFunctionsPermissions(Long operatorId, Boolean custom, Boolean forzarLeer) throws RemoteException, Exception;

    public Hashtable getFunctionsPermissionsSimulacion(Long operatorId, Boolean custom, Boolean forzarLeer) throws RemoteException, Exception;

    public List searchByDocumentAndType (String documentNumber, String documentType) throws RemoteException, Exception;

    /**
     * @param cuentasInactivas true si deben traerse cuentas inactivas, false caso contrario
     * @param parameters parametros para auditoria
     * @return cuentas
     * @throws ApplicationException
     * @throws RemoteException
     * @throws Exception
     */
    Collection getAccounts(Long operatorId, String standardComponent, Boolean accessibleAccounts, Boolean cuentasInactivas, Map parameters) throws ApplicationException, RemoteException, Exception;
    
   /**
    * The getAccounts overloads differ in arity: one takes a single trailing flag,
    * cuentasInactivas, and the other takes two, tipoMoneda and ambasMonedas. This method adds
    * cuentasSinSaldo to the inactive-account flag.
    */
   public Collection getAccountsByMonetaryType(Long p_operatorId, String p_standardComponent, Boolean p_readable, Boolean p_cuentasInactivas, Boolean p_cuentasSinSaldo, Map p_parameters) throws ApplicationException, RemoteException, Exception ;
   
    /**
     * @param parameters parametros para auditoria
     */
    public Collection getAccounts(Long operatorId, String standardComponent, Boolean accessibleAccounts, Boolean tipoMoneda, Boolean ambasMonedas, Map parameters) throws ApplicationException, RemoteException, Exception;

    public List getTargets(String id) throws RemoteException, Exception;

    /**
     * @param parameters parametros para auditoria
     */
    public Map getAccountById(Long operatorId, Long accountId, Map parameters)throws ApplicationException, RemoteException, Exception;

    public Map getDatosGenerales (String id, Map parameters)throws RemoteException, Exception;
    
    public List getAtributos(String id, Boolean custom, Map parameters)throws RemoteException, Exception;

    public List getCuentas(String id, Map parameters)throws RemoteException, Exception;

    public List getAllCuentas(String id, Map parameters)throws RemoteException, Exception;

    /**
     * SOLICITAR UN NUEVO PIN EN EL SERVICIO DE TAS
     * INDICANDO EL IDENTITY TOKEN, NOMBRE DE USUARIO Y SERVIDOR TAS ELEGIDO
     */
    String solicitarNuevoPIN(String sessionId, String userName, String tasServer, String identityToken, String logTransaction,
            String host, Map parameters, Long serviceId) throws RemoteException, Exception;

    /**
     * GUARDO LA NUEVA CLAVE BCA TELEFONICA EN EL SERVICIO DE TAS
     */
    void updatePasswordFromTAS(Map accountJson, Map auditJson) throws RemoteException, Exception;

    /**
     * @param parameters parametros para auditoria
     */
    public Collection getCreditCards(Long operatorId, Map parameters) throws ApplicationException, RemoteException, Exception;

    /**
     * @param parameters parametros para auditoria
     */
    public List<HashMap> getListaTarjetasByOperadorID(Long operatorId, Map parameters) throws ApplicationException, Exception;

    public List getDeblockCounter (String id,Map parameters) throws RemoteException, Exception;
    
    public List getFailedLoginAttemps(String id,Map parameters) throws RemoteException, Exception;

    public Map getLimitesOperadorServicio(String operadorServicioId, Map parameters)throws RemoteException, Exception;

    public void guardarLimitesOperadorServicio(Map limitesModificados, Map parameters)throws RemoteException, Exception;

    public List getBlockCounter(String id, Map parameters) throws RemoteException, Exception;    

    /**
     * Blocking and unblocking take the same arguments and both return a String.
     */
    public String bloquearOperador (String operadorId, String motivo, String usuario, Map parameters, String sessionId, Long serviceId) throws Exception, RemoteException;

    public String desbloquearOperador (String operadorId, String motivo, String usuario, Map parameters, String sessionId, Long serviceId) throws RemoteException, Exception;

    public List getPerfiles(String operadorId, Map parameters) throws RemoteException, Exception;

    /**
     * Retorna solo las cuentas en pesos.
     * @param operatorId Identificador del operador del cual se recuperan las cuentas
     * @param standardComponent
     * @param accessibleAccounts Integer.valueOf(1) para obtener las cuentas accesibles para el operador actual.
     * @param cuentasInactivas true si deben traerse cuentas inactivas, false caso contrario
     * @param cuentasSinSaldo true si deben traerse cuentas sin saldo, false caso contrario
     * @param parameters parametros para auditoria
     * @return cuentas
     * @throws RemoteException
     * @throws Exception
     */
    public Collection getCuentasSoloEnPesos(Long operatorId, String standardComponent, Boolean accessibleAccounts, Boolean cuentasInactivas, Boolean cuentasSinSaldo, Map parameters) throws RemoteException, Exception;

    /**
     * Retorna solo las cuentas en dolares.
     * @param operatorId Identificador del operador del cual se recuperan las cuentas
     * @param standardComponent
     * @param accessibleAccounts Integer.valueOf(1) para obtener las cuentas accesibles para el operador actual.
     * @param cuentasInactivas true si deben traerse cuentas inactivas, false caso contrario
     * @param cuentasSinSaldo true si deben traerse cuentas sin saldo, false caso contrario
     * @param parameters parametros para auditoria
     * @return cuentas
     * @throws RemoteException
     * @throws Exception
     */
    public Collection getCuentasSoloEnDolares(Long operatorId, String standardComponent, Boolean accessibleAccounts, Boolean cuentasInactivas, Boolean cuentasSinSaldo, Map parameters) throws RemoteException, Exception;

    /**
     * Obtiene la ID de una cuenta segun el tipo de operador servicio que firme
     */
    Long obtenerCuentaParaFirmar (Long idOperadorServicio) throws BusinessException, RemoteException;
    
    /**
     * The BPI variant has no forzarLeer flag and no parameters map.
     */
    public Hashtable getFunctionsPermissionsBPI(Long operatorId, Boolean custom) throws BusinessException, RemoteException, Exception;

    /**
     * CREACION DE UN NUEVO OPERADOR POR MEDIO DEL SERVICIO BPI
     */
    void habilitar(Long idAdherente, Long idOperador, String nroTarjeta, String codRespuesta, String userName, Long idTipoOperador) throws RemoteException;

    /**
     * TRAE LAS CUENTAS SEGUN SU TIPO
     * @param parameters parametros para auditoria
     */
    public Collection getAccountsByType(FilterAccountDTO tipoMoneda, Map parameters) throws RemoteException, Exception;

    /**
     * Cambia el estado del operador a normal.
     */
    void cambiarEstadoOperadorNormal (Long operadorExcluidoId) throws RemoteException, Exception;

    /**
     * Obtiene la cuentas de tarjeta de crédito asociadas a un operador
     * y que puede ser adheridas al debito automatico
     */
    public List<AdhesionDebitoAutomaticoCabalDTO> getCuentasTarjetaCredito (Long idOperador) throws RemoteException, Exception;

    //Obtiene la informacion de una adhesion a debito automatico cabal dado un id
    public AdhesionDebitoAutomaticoCabalDTO getAdhesionDebitoAutomaticoCabal(String idAdhesion) throws RemoteException, Exception;

    /**
     * RECIBE EL ID DEL OPERADOR SERVICIO
     */
    List<FuncionDTO> getFunciones (Long operadorId,Map parameters) throws RemoteException;
    
    /**
     * Retorno la cantidad de operaciones de un operador que estan pendiente de Firma.
     */
    Integer getCantOperacionesPendDeFirma(Long idOperador,Map parameters) throws RemoteException, Exception;

    /**
    * RECIBE EL ID DEL OPERADOR SERVICIO
    */
   List<FuncionDTO> getFuncionesBcaMovil (Long operadorId, Map parameters) throws RemoteException,Exception;
   
   
   /**
    * RECIBE EL ID DEL OPERADOR SERVICIO
    */
   List<FuncionDTO> getFuncionesBcaTelefonica (Long operadorId, Map parameters) throws RemoteException,Exception;

   /**
    * Unlike its neighbours, this declares only Exception and not RemoteException.
    */
   OperadorDTO obtenerOperadorDTO(Long idOperador, Map mapAuditoria) throws Exception;
   public AtributosOperadorDTO getPermisosBcaTelefonica (Numeric usuario, ClaveBup claveBup, Map parameters) throws RemoteException,Exception;
   public List getListadoGeneracionClave(String id, Map params)throws Exception,RemoteException;

   public boolean generarNuevaClave(String nroDocumento, String tipoDocumento,
			String nombreOperador, String apellidoOperador, String nroAdherente,
			String nroOperador, Map parameters, Long serviceId, String pin) throws Exception;

	/**
	 * ACTUALIZA LA CLAVE BCA TELEFONICA EN EL SERVICIO DE TAS
	 * 
	 * @param nuevaClaveTelefonicaDTO
	 * @param parametrosAuditoriaMap
	 * @return nuevaClaveTelefonicaDTO
	 * @throws Exception
	 */
	ActualizacionClaveBcaTelefonicaDTO updatePasswordFromIVR(ActualizacionClaveBcaTelefonicaDTO nuevaClaveTelefonicaDTO, Map parametrosAuditoriaMap) throws Exception;

    /**
     * Returns a boxed Boolean; callers that unbox a null result get NullPointerException.
     */
    public Boolean esOperadorFirmante(Long idOperador, Map mapAuditoria) throws RemoteException, Exception;


}
