package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperadorDatosPersonales;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.tarjeta.cabal.AdhesionDebitoAutomaticoCabal;
import coop.bancocredicoop.dto.operator.ValidacionFirmantesDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Local service contract for operators: their accounts, menus, permissions, preferences, blocking
 * and certificates. Most methods take a Map of request context that is passed through to the
 * implementation.
 */
public interface OperatorServiceLocal extends CRUDServiceLocal {

    public Map getAdherent(String operatorId, Map loggerMap) throws Exception;

    /**
     * The two Boolean flags are passed through unchanged; their meaning is set by the
     * implementation, so callers should copy the values used at existing call sites.
     */
    public Map searchOperatorAccountsById(Long idOperator,
            Long idAccountParam, Boolean readable, Boolean writable, Map loggerMap)
            throws Exception;

    /**
     * Returns a Boolean object rather than a primitive, so callers should not unbox it without
     * checking for null.
     */
    public Boolean isOperatorAccountReadable(Long idOperator,
            Long idAccountParam, Map loggerMap) throws Exception;

    public void addAccount(Long idOperator, Long idAccountParam, String readable,
            String writable, String enabled, Map loggerMap) throws Exception;

    public Map getPreference(Long idOperator, Map loggerMap) throws Exception;

    public void setPreference(Map data, Long idOperator, Map loggerMap)
            throws Exception;

    /**
     * The two getMenu overloads take either the operator id or an Operador already loaded, so a
     * caller that holds the entity can skip the lookup by id.
     */
    public List getMenu(final Long idOperator) throws Exception;

    public List getMenu(final Operador aOperador) throws Exception;

    /**
     * Returns a Hashtable, which rejects null keys and values; an implementation that fills it
     * must not insert nulls.
     */
    public Hashtable getFunctionsPermissions(Long idOperator, Boolean allowConsult,
            Boolean allowOperation) throws Exception;

    /**
     * Has the same signature as getFunctionsPermissions and is kept as a separate entry point for
     * the simulation case.
     */
    public Hashtable getFunctionsPermissionsSimulacion(Long idOperator,
            Boolean allowConsult, Boolean allowOperation) throws Exception;

    public Map getFunctionsOperator4SignOperation(Long idOperator)
            throws Exception;

    public List searchByDocumentAndType(String nroDoc, String tipoDoc)
            throws Exception;

    /**
     * The only method here that declares no checked exception, so it can be called without a try
     * block.
     */
    public Boolean isEnabled(Operador operador);

    public Boolean hasApplicationPermissions(final Operador aOperador)
            throws Exception;

    /**
     * The overloads of getAccounts differ only by a third Boolean flag; each flag must keep its
     * position when a call moves from one overload to the other.
     */
    public Collection getAccounts(Long idOperator, String tipo, Boolean filterReadable,
            Boolean filterWritable, Map loggerMap) throws ApplicationException, Exception;

    public Collection getAccounts(Long idOperator, String tipo, Boolean filterReadable,
            Boolean filterWritable, Boolean markAccountsWithNoScheme, Map loggerMap) throws ApplicationException,
            Exception;

    /**
     * Declares a List rather than a Collection, so callers can rely on index order.
     */
    public List getAccountsTx(Long idOperator, String type, Boolean filterReadable,
            Boolean filterWritable, Boolean markAccountsWithNoScheme, Map loggerMap) throws ApplicationException,
            Exception;

    public Collection getAccountsByMonetaryType(Long idOperator, String tipo,
            Boolean filterReadable, Boolean filterWritable, Boolean markAccountsWithNoScheme, Map loggerMap)
            throws ApplicationException, Exception;

    public List getTargets(String criteria) throws Exception;

    public Map getAccountById(Long idOperator, Long idAccountParam, Map loggerMap)
            throws ApplicationException, Exception;

    public Map getDatosGenerales(String id, Map loggerMap)
            throws Exception;

    public List getAtributos(String operadorID, Boolean showOnlyVisibleFunctions, Map loggerMap)
            throws Exception;

    public List getCuentas(String id, Map loggerMap) throws Exception;

    public List getAllCuentas(String id, Map loggerMap)
            throws Exception;

    /**
     * Both maps are passed through without a declared key contract; the keys must match what the
     * implementation reads.
     */
    public void updatePasswordFromTAS(Map tasData, Map loggerMap)
            throws Exception;

    /**
     * Every argument is a String or Map except the trailing operator id, so arguments can be
     * swapped without a compiler error; keep the declared order.
     */
    public String solicitarNuevoPIN(String operadorId, String idAdherente,
            String idSession, String pcSolicitante, String usuarioModificacion, String usuarioAutorizacion,
            Map loggerMap, Long idFuncionalidad) throws Exception;

    public Collection getCreditCards(Long idOperator, Map loggerMap)
            throws ApplicationException, Exception;

    public List<HashMap> getListaTarjetasByOperadorID(Long idOperator,
            Map loggerMap) throws ApplicationException, Exception;

    public List getDeblockCounter(String operadorId, Map loggerMap)
            throws Exception;

    public List getFailedLoginAttemps(String operadorId, Map loggerMap)
            throws Exception;

    /**
     * Overload keyed by a list of operators rather than one id; it shares the Hashtable return
     * type with the single-operator form.
     */
    public Hashtable getFunctionsPermissions(final List operadores, String tipo)
            throws Exception;

    public Map getLimitesOperadorServicio(String operatorId, Map loggerMap)
            throws Exception;

    public void guardarLimitesOperadorServicio(Map datosOperador,
            Map datosCuenta) throws Exception;
    
    public List getBlockCounter(String operadorId, Map loggerMap) throws Exception;
    
    /**
     * bloquearOperador and desbloquearOperador share one parameter list, so the same call site can
     * switch between block and unblock.
     */
    public String bloquearOperador(String usuario, String retorno,
            String motivo, Map datos, String nroDoc, Long idOperador)
            throws Exception;
    
    public String desbloquearOperador(String usuario, String retorno,
            String motivo, Map datos, String nroDoc, Long idOperador)
            throws Exception;

	public List getPerfiles(String operatorId, Map loggerMap) throws Exception;
	/**
	 * @return Método que retorna cuentas en pesos 
	 */

	public Collection getCuentasSoloEnPesos(Long idOperator, String tipo, Boolean filterReadable,Boolean filterWritable,Boolean markAccountsWithNoScheme,Map loggerMap) throws Exception;
	/**
	 * @return Método que retorna cuentas en dolares
	 */

	public Collection getCuentasSoloEnDolares(Long idOperator, String tipo, Boolean filterReadable,Boolean filterWritable,Boolean markAccountsWithNoScheme,Map loggerMap) throws Exception;

    /**
     * Obtiene una cuenta para firmar de un operador.
     * La cuenta no debe estar en estado XML PENDIENTE ALTA
     *
     * @param idOperator
     *            id del operador
     * @throws BusinessException
     *             si el operador no tiene una cuenta para firmar o no
     *             compatible con un par de firmas
     */
    public Long obtenerCuentaParaFirmar(Long idOperator) throws BusinessException;

    /**
     * Obtiene los funciones y permisos relacionados a un operador
     *
     * @param idOperator
     *            id del operador
     * @param allowOperation
     *            indica el tipo de lectura (lectura/escritura)
     */
    public Hashtable getFunctionsPermissionsBPI(Long idOperator, Boolean allowOperation)
            throws Exception;
    /**
     * List counterpart of getFunctionsPermissionsBPI, with the same Boolean read or write flag.
     */
    public List getFunctionsBPI(Long idOperator, Boolean allowOperation) throws Exception;
            
    /**
     * Habilitar el operador
     * @param idOperator id del operador
     * @param idAdherente id del adherente
     * @param usuario usuario que llamo al proceso
     * @param motivo motivo del rechazo
     * @param observacion observacion del rechazo
     * @param idAccion identificador de la accion
     */
    public void habilitar(final Long idOperator, final Long idAdherente, final String usuario, final String motivo, final String observacion, final Long idAccion);
    /*predefinidas para obtener operadores en el caso del dateasorceaccesor */
    public Operador obtenerOperador(String tipoDocumento, String nroDocumento, String usuario) throws Exception;
    /**
     * The id overload takes no document or user; the three-argument form above searches by
     * document type, number and user.
     */
    public Operador obtenerOperador(Long idOperador)throws Exception ; 
    /*Retorna una lista de Operador*/
    public List obtenerListaOperadores(final String aTipoDocumento, final String aNumeroDocumento, final String usuario) throws Exception; 
    /*Retorna una lista de Operador usado en el caso para endos de container */
    public List obtenerOperadores(final String aTipoDocumento, final String aNumeroDocumento) throws Exception;
    
    /**
     * Obtiene la adhesion a debito automatico Cabal de una cuenta.
     * @param numeroCuenta
     * @throws Exception
     */
    public AdhesionDebitoAutomaticoCabal getAdhesionDebitoAutomaticoCabalLocal(final String numeroCuenta) throws Exception;

    
    /**
     * Obtiene las cuentas desde el host.
     */
    public Collection getAccountsFormHost(final String tipo, final List aOperatorAccountList,
    		final String sucursal, final String moneda, final TransactionLogEvent event)throws Exception, ApplicationException;
 
    /**
     * Declares an operator id only, with no request context map, unlike most methods in this
     * interface.
     */
    public String getAdhMainframeMasClaveBup(final Long idOperator)throws Exception;
    
    public ValidacionFirmantesDTO validarDatosBup(final Long idOperator, 
    		final Long idOperatorXML, final Map regContext)throws Exception;
    /**
     * Obtiene el objeto ClaveBupDTO a partir del id del operador
     */
    public ClaveBupDTO getClaveBupDTO(final Long idOperator)throws Exception;
    /**
     * Obtiene el objeto ClaveBupDTO a partir del operador
     */
    public ClaveBupDTO getClaveBupDTO(final Operador aOperador)throws Exception;
    
    /**
     * Not an overload of getAccountsFormHost; it takes its filters in a Map instead of separate
     * arguments, and the event is second.
     */
    public Collection getAccountsFromHost(final Map data, final TransactionLogEvent event, final List aOperatorAccountList)throws Exception;

	/**
     * Define un certificado digital para el operador.
     *
     * @param idOperador
     *            identificador del operador
     * @param certificado
     *            certificado
     * @param regContext
     *            parametros adicionales
     * @throws Exception
     *             si ocurre un error
     */
	public void setUsuario(Long idOperador, byte[] certificado, Map regContext) throws Exception;
	/**
     * Obtiene el certificado digital relacionado al operador.
     *
     * @param idOperador
     *            identificador del operador
     * @param regContext
     *            parametros adicionales
     * @return certificado en formato X509
     * @throws Exception
     *             si ocurre un error
     */
	public String getUsuario(Long idOperador, Map regContext) throws Exception;
	
	/**
     * RevocarUsuario.
     *
     * @param idOperator
     *            id del operador
     * @throws Exception
     */
    public void eliminarUsuario(Long idOperator, Long idSolicitante, 
			String observacion, Map regContext) throws Exception;
    
    /**
     * Returns a Boolean object, so a null result is possible from the declaration and must be
     * checked before unboxing.
     */
    public Boolean isUsuarioHabilitado(Long idOperador, Map regContext) throws Exception;

    /**
     * @param usuario
     * @param criterios
     * @throws Exception
     */
    public List getListadoGeneracionClave(final String usuario, final Map criterios) throws Exception, RemoteException;
    
    /**
     * The three String arguments usuarioSucursal, usuarioMoneda and operadorFirmaMoneda sit next
     * to each other and share a type; their order must be kept.
     */
    public boolean generarNuevaClave(final String usuario, final String usuarioGeneraClave,
			final String observacion, final String usuarioSucursal, final String usuarioMoneda,
			final String operadorFirmaMoneda, final Map regContext, final Long idOperador, final String numero) throws Exception;
    
    /**
     * Takes an operator id, unlike esFirmante in the XML adherent services, which works on user,
     * account and operator numbers.
     */
    public Boolean esOperadorFirmante(final Long aIdOperador, final Map regContext) throws Exception;
    
    public OperadorDatosPersonales getOperadorDatosPersonales(final Long idOperador, final Map regContext) throws Exception;
}
