package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.credicoop.cbank.domain.xmladherente.utils.AdherenteAsXML;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local contract for XML adherent processing. Its parameter names often differ from
 * XMLAdherenteService for the same position, so map arguments by position, not by name.
 */
public interface XMLAdherenteServiceLocal {
    
    /**
     * Llamado inicial, indica si el adherente existe, que estado tiene y si hay problemas con el bloqueo o desbloqueo
     * Si el adherente existe devuelve los datos de a forma de un Map (se usa el map por la canditad de datos devueltos)
     * La forma de desbloqueo se hace mediante facade.  Si el bloqueo falla, se configura AdherenteXML de esta forma sino
     * el mismo queda como creado o en los otros dos estados que le corresponden
     * 
     * @param tipodocumento
     * @param numeroDocumento
     * @param nombreUsuario
     * @throws Exception
     * @throws Exception 
     */
    public ArrayList validarIngreso(String tipodocumento, String numeroDocumento, String nombreUsuario, String sucursal, Map parametrosGlobales) throws Exception;
    
    /**
     * Obtiene del Facade la forma de un map users que representa los datos de a usar en la UI
     * 
     * @param tipodocumento
     * @param numeroDocumento
     * @param nombreUsuario
     * @return datos personales 
     */
    public Map buscarDatosPersonalesEnARCO(String tipodocumento, String numeroDocumento, String nombreUsuario, Map parametrosGlobales) throws Exception, ElementNotFoundException, ApplicationException;
    
    /**
     * Bloquea el adherente o lo recupera de XML
     * 
     * @param tipoDocumento
     * @param documento
     * @param numeroDocumento
     * @param user
     * @param motivo
     * @param observacion
     * @param database
     * @param userid
     * @return estado del control
     * @throws Exception 
     */
    public String bloquearAdherente(String tipoDocumento, String documento, String numeroDocumento, String user, String motivo, Long observacion,  String database, String userid, Map rContext, Map pxml) throws Exception;
    
    /**
     * Desbloquea el adherente
     * 
     * @param nombreUsuario
     * @throws Exception
     */
    public void desbloquearAdherente(String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    
    /**
     * Aquí debería desbloquear el adherente y operador
     * 
     * TODO preguntar si hace eso
     * 
     * @param nombreUsuario
     * @throws Exception 
     */
    public void finalizar(String nombreUsuario, String estadoOperador, Map clientes) throws Exception;
    
    /**
     * Guardar el XMLadherente
     * 
     * @param datosPersonales
     * @param nombreUsuario
     * @throws Exception
     */
    public void guardarAdherente(Map datosPersonales, String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    /**
     * Obtiene los datos del par tipo, numero documento
     * 
     * @param nombreUsuario
     * @throws Exception
     */
    public String[] getTipoNumeroDocumento(final String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    /**
     * datos del adherente en forma de map
     * 
     * @param nombreUsuario
     * @throws Exception
     */
    public Map getPreAdherente(final String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    
    /**
     * Si quieren poder obtener datos de a como Map
     * 
     * @param nombreUsuario
     * @throws Exception
     */
    public Map getXMLAdherente(String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    /**
     * Keyed by adherent id, while getContractCostGrid is keyed by contract id.
     */
    public List getCostGrid(Long idAdherente, Map parametrosGlobales) throws Exception;
    
    /**
     * The first String is named operatorId here but numeroContrato in the remote interface.
     */
    public Map getContractCommissionSection(final String operatorId, final String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    /**
     * The first String is named nombreUsuario here but idTramos in the remote interface.
     */
    public void guardarTramos(String nombreUsuario, Map clientes, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns the cost grid for a contract id given as a String.
     */
    public List getContractCostGrid(String idContrato, Map parametrosGlobales) throws Exception;
    
    /**
     * Reads the adherent's accounts from ARCO by user name.
     */
    public List getCuentasARCO (String nombreUsuario, Map parametrosGlobales)throws Exception;
    
    /**
     * Reads the adherent's operators from ARCO by user name.
     */
    public List getOperadoresARCO (String nombreUsuario, Map parametrosGlobales)throws Exception;
    
    /**
     * The identityName parameter holds the same user name as nombreUsuario in the remote
     * interface.
     */
    public List getOperadoresNoFirmantes(String identityName, Map parametrosGlobales) throws Exception;

    /**
     * Same positional mapping as getOperadoresNoFirmantes.
     */
    public List getCuentasExclusivas(String identityName, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns all accounts linked to the user name.
     */
    public List getCuentasOperadores(final String nombreUsuario, Map parametrosGlobales) throws Exception;

    /**
     * Returns the account list used to link operators to accounts.
     */
    public List getCuentasVinculadasCombo(final String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    /**
     * Método que obtiene los operadores qe pueden firmar por una cuenta 
     * específica la cual se aracteriza por su número de cuenta
     * @param nombreUsuario
     * @throws Exception
     */
    public List getOperadoresFirmantesPorCuenta(final String nombreUsuario, String numeroCuenta, Map parametrosGlobales)throws Exception;

    /**
     * Esta obtiene todos los esquemas vinculados a una cuenta especifica idenficiada por su numeroCuenta
     * @param nombreUsuario
     * @param numeroCuenta
     * @throws Exception
     */
    public List getEsquemasPorCuenta(String nombreUsuario, String numeroCuenta, String tipoCuenta, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns the administration components for one account, given its number and type.
     */
    public Map getComponentesAdministracionPorOperador(String nombreUsuario, String numeroCuenta, String tipoCuenta, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns the operator list for the combo, without the restrictions applied by
     * getOperadoresForComboConRestricciones.
     */
    public List getOperadoresForCombo(String identityName, Map parametrosGlobales) throws Exception;

    /**
     * Para la fija de que botón activar mostrar y que acción tomar del facade
     * 
     * @param nombreUsuario
     * @return true si alta, false si modificacion
     * @throws Exception
     */
    public boolean esAlta(final String nombreUsuario, Map parametrosGlobales) throws Exception;
    
	/**
	 * Validates the adherent's signature schemes for the given user.
	 */
	public boolean validarEsquemaFirmas(String nombreUsuario, Map parametrosGlobales) throws Exception;
    
	/**
	 * Non-administration counterpart of getComponentesAdministracionPorOperador.
	 */
	public Map getComponentesNoAdministracionPorOperador(String nombreUsuario,
			String numeroCuenta, String tipo, Map parametrosGlobales) throws Exception;
	
	/**
	 * Returns the operator combo list with restrictions applied.
	 */
	public List getOperadoresForComboConRestricciones(final String identityName, Map parametrosGlobales)
	throws Exception;
	
	/**
	 * Takes no request context map, unlike most methods here.
	 */
	public boolean puedeOperar(final String identityName,final String nroCuenta, final String nroOperador) throws Exception;
	
	/**
	 * Same inputs as puedeOperar; answers whether the operator can sign rather than operate.
	 */
	public boolean esFirmante(final String identityName,final String nroCuenta, final String nroOperador) throws Exception;
	
    /**
     * Returns whether the adherent has any operators.
     */
    public boolean tieneOperadores(final String identityName, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns a List despite the name; an empty list means every operator has an account.
     */
    public List tieneOperadoresSinCuentas(final String identityName, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns a List despite the name; an empty list means every account has an operator.
     */
    public List tieneCuentasSinOperadores(final String identityName, Map parametrosGlobales) throws Exception;
    
    /**
     * Activar el Adherente
     * 
     * @param tipo
     * @param documento
     * @param tipoSelected
     * @param numeroDocumento
     * @throws Exception 
     */
    public void activar(String tipo, String documento, String tipoSelected, String numeroDocumento, Map parametrosGlobales) throws Exception;
    
    /**
     * Rechaza el Adherente
     * 
     * @param operatorId
     * @param tipo
     * @param numeroDocumento
     * @param motivo
     * @throws Exception 
     */
    public void rechazar(String operatorId, String tipo, String numeroDocumento, String motivo, Map parametrosGlobales) throws Exception;
    
    /**
     * Reactiva el adherente rechazado.
     * 
     * @param operatorId
     * @param tipo tipo de documento
     * @param numeroDocumento numero del documento
     * @throws Exception 
     */
    public void reactivarPendienteDeAltaRechazado(String operatorId, String tipo, String numeroDocumento, Map parametrosGlobales) throws Exception;
    
    /**
     * esEmpresa and esIndividuo are separate calls with the same inputs.
     */
    public boolean esEmpresa(String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    /**
     * Same inputs as esEmpresa.
     */
    public boolean esIndividuo(String nombreUsuario, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns rejected authorizations that match the criteria map.
     */
    public List getAutorizacionesRechazadas(Map criteria, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns adherents pending authorization that match the criteria map.
     */
    public List getAdherentesPendientesDeAutorizar(Map criteria, Map parametrosGlobales) throws Exception;
    
    /**
     * The argument order is type, user, operator id, which is not the remote eliminar order.
     */
    public void eliminar(String type, String nombreUsuario, String operatorId, Map parametrosGlobales) throws Exception;
    
    /**
     * Takes an array of section ids to delete.
     */
    public void eliminarTramos(String nombreUsuario, String[] idTramos, Map parametrosGlobales) throws Exception;
    
    /**
     * No es una alta entonces antes valido datos del adherente previo modificar.
     * 
     * @param nombreUsuario
     * @param documento
     * @param parametros
     * @param motivoModificacion
     * @throws Exception
     */
    public List validarModificacion(String nombreUsuario, String documento, Map parametros, String motivoModificacion) throws Exception;
    
    /**
     * Recibe el id del adherente, el nombre del usuario, el motivo, la observación y si debe inhabilitar
     * el operador.
     * @param operatorId - id del adherente.
     * @param user - nombre usuario.
     * @param motivo - motivo de la baja.
     * @param observacion - observación de la baja.
     * @param inhabilitarOperador - indica si inhabilita operador.
     * @throws Exception 
     */
    public void darDeBajaRehabilitar(String operatorId, String user, String motivo, String observacion, String inhabilitarOperador, Map parametrosGlobales) throws Exception;
    
    
    /**
     * The first parameter is named regContext but sits where the remote interface passes
     * operatorId.
     */
    List validarBaja(final String regContext, Map parametrosGlobales) throws Exception;
    
    /**
     * Same naming mismatch as validarBaja.
     */
    List validarRehabilitacion(final String regContext, Map parametrosGlobales) throws Exception;
    
    /**
     * Takes no arguments; returns the rejection reasons.
     */
    public List getMotivosRechazo() throws Exception;
    
    /**
     * Obtenemos las transacciones que pueden ser eliminadas (Botón)
     * @param currentAdherenteId adherente
     * @param usuario
     * @return si es o no elimninada
     * @throws Exception
     */
    public boolean canBeDeleted(Long currentAdherenteId, String usuario) throws Exception;
    
    /**
     * Obtenemos las transacciones que pueden ser autorizadas (Botón)
     * @param currentAdherenteId adherente
     * @param usuario
     * @return si es o no autorizado
     * @throws Exception
     */

    public boolean canBeAuthorized(Long currentAdherenteId, String usuario) throws Exception;

    /**
     * Recuperar los Xml adherentes modificados.
     * 
     * @param criteria
     *            mapa que debe contener una entrada "idOperador" y "descripcion"
     * @param regContext
     *            mapa con el contexto de operación
     * @return adherentes
     * @throws Exception
     *             error de descodificación de las claves del mensaje
     */
    public List getXMLAdherentesModificados(final Map criteria, final Map regContext) throws Exception;
    
    /**
     * obtengo todos los objetos en realProperties que no se encuentren en differences
     * @param regContext
     * @throws Exception
     */
    public Map getDifferences(final String usuario, final Map regContext) throws Exception;
    
    /**
     * Returns the adherent's operators as a Map.
     */
    public Map getOperadores(final String usuario, final Map regContext) throws Exception;
    
    /**
     * The names identityName and nrccuenta sit where the remote interface passes type and account
     * number.
     */
    public Map getComponentesAdministracion(final String usuario, String identityName, String nrccuenta, String[] selectListPermisos, Map parametrosGlobales) throws Exception;
    
    /**
     * identityName and identityPassword sit where the remote interface passes account type and
     * number; map them by position.
     */
    public Map getOperadoresFirmantesYEsquemasPorCuenta(final String usuario, String identityName, String identityPassword, Map parametrosGlobales) throws Exception;
    
    /**
     * Same positional mapping as getComponentesAdministracion with the permission array.
     */
    public Map getComponentesNoAdministracion(final String usuario, String identityName, String nrccuenta, String[] selectListPermisos, Map parametrosGlobales) throws Exception;
    
    /**
     * Same contract as the remote method of the same name.
     */
    public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String nroId, Long idAdherente, Map regContext) throws Exception;
    
    /**
     * Returns signing operators for the combo.
     */
    public List getOperadoresFirmantesForCombo(String identityName, Map parametrosGlobales) throws Exception;
    
    /**
     * Returns drafts that match the criteria map.
     */
    public List getTransaccionesEnConfeccion(Map criteria, Map regContext) throws Exception;
    
    /**
     * The three Strings map by position to status code, user name and document number in the
     * remote interface.
     */
    public void retomar(String cod, String identityName, String identityPassword) throws Exception;
    
    /**
     * Takes an operator as a String.
     */
    public void logXMLAdherente(String operador, Map parametrosGlobales) throws Exception;
    
    /**
     * identityName, identityPassword and username map by position to user name, document type and
     * number.
     */
    public List getPerfilesOperador(String identityName, String identityPassword, String username, Map parametrosGlobales) throws Exception;
    
    /**
     * Adds the soloAutorizacion flag to the overload above.
     */
    public List getPerfilesOperador(String identityName, String identityPassword, String username, Boolean soloAutorizacion, Map parametrosGlobales) throws Exception;
    
    /**
     * Takes no arguments.
     */
    public void altaAutomaticaBancaPersonal() throws Exception;
    
    /**
     * Local-only helpers with no remote counterpart; they work on domain objects rather than maps.
     */
    public Adherente pupulateAdherente(final AdherenteAsXML anAdherenteAsXML) throws Exception;
	/**
	 * Builds the cost grid for the given contract.
	 */
	public void buildCostGrid(final Contract aContract) throws Exception;
	/**
	 * cuentaMonetaria is a String passed with the account.
	 */
	public void setAccountCurrencyAndDescription(final Account account, final String cuentaMonetaria) throws Exception;
	/**
	 * Takes no input; returns a new logging Map.
	 */
	public Map buildLoggerMap() throws Exception;
}
