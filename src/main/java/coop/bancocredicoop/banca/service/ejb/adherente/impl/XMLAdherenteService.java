package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Remote-facing contract for XML adherent processing. Its methods mirror XMLAdherenteServiceLocal
 * and also declare RemoteException.
 */
public interface XMLAdherenteService {
    
    /**
     * Llamado inicial, indica si el adherente existe, que estado tiene y si hay problemas con el bloqueo o desbloqueo
     * Si el adherente existe devuelve los datos de a forma de un Map (se usa el map por la canditad de datos devueltos)
     * La forma de desbloqueo se hace mediante facade.  Si el bloqueo falla, se configura AdherenteXML de esta forma sino
     * el mismo queda como creado o en los otros dos estados que le corresponden
     * 
     * @param numeroDocumento
     * @param nombreUsuario
     * @throws RemoteException 
     * @throws Exception 
     * @throws ApplicationException 
     */
    public ArrayList validarIngreso(String tipoDocumento, String numeroDocumento, String nombreUsuario, String sucursal, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Obtiene del Facade la forma de un map users que representa los datos de a usar en la UI
     * 
     * @param tipoDocumento
     * @param numeroDocumento
     * @param nombreUsuario
     * @return datos personales 
     * @throws ElementNotFoundException 
     * @throws ApplicationException 
     * @throws RemoteException 
     */
    @SuppressWarnings("unchecked")
	public Map buscarDatosPersonalesEnARCO(String tipoDocumento, String numeroDocumento, String nombreUsuario, Map parametrosGlobales) throws Exception, ApplicationException, ElementNotFoundException, RemoteException;
    
    /**
     * Bloquea el adherente o lo recupera de XML
     * 
     * @param operatorId
     * @param tipoDocumento
     * @param numeroDocumento
     * @param user
     * @param motivo
     * @param observacion
     * @param database
     * @param userid
     * @return estado del control
     * @throws Exception 
     * @throws RemoteException 
     * @throws ApplicationException 
     */
    @SuppressWarnings("unchecked")
	public String bloquearAdherente(String operatorId, String tipoDocumento, String numeroDocumento, String user, String motivo, Long observacion, String database, String userid, Map rContext, Map pxml) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Desbloquea el adherente
     * 
     * @param nombreUsuario
     * @throws Exception 
     * @throws Exception 
     * @throws RemoteException 
     * @throws ApplicationException 
     */
    public void desbloquearAdherente(String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    
    /**
     * Aquí debería desbloquear el adherente y operador
     * 
     * TODO preguntar si hace eso
     * 
     * @param nombreUsuario
     * @throws RemoteException 
     * @throws Exception 
     * @throws ApplicationException 
     */
    public void finalizar(String nombreUsuario, String user, Map clientes) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Guardar el XMLadherente
     * 
     * @param datosPersonales
     * @param nombreUsuario
     * @throws Exception 
     * @throws RemoteException 
     * @throws ApplicationException 
     */
    public void guardarAdherente(Map datosPersonales, String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Obtiene los datos del par tipo, numero documento
     * 
     * @param nombreUsuario
     * @throws RemoteException 
     * @throws Exception 
     * @throws ApplicationException 
     */
    public String[] getTipoNumeroDocumento(String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * datos del adherente en forma de map
     * 
     * @param nombreUsuario
     * @throws RemoteException 
     * @throws Exception 
     * @throws ApplicationException 
     */
    
    public Map getPreAdherente(String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    
    /**
     * Si quieren poder obtener datos de a como Map
     * 
     * @param nombreUsuario
     * @throws RemoteException 
     * @throws Exception 
     * @throws ApplicationException 
     */
    public Map getXMLAdherente(String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * 
     * @param idAdherente
     * @param parametrosGlobales
     * @throws RemoteException 
     * @throws Exception 
     */
    public List getCostGrid(Long idAdherente, Map parametrosGlobales) throws RemoteException, Exception, Exception;
    
    /**
     * 
     * @param numeroContrato
     * @param nombreUsuario
     * @throws RemoteException 
     * @throws Exception 
     */
    public Map getContractCommissionSection(String numeroContrato, String nombreUsuario, Map parametrosGlobales) throws RemoteException, Exception;
        
    /**
     * 
     * @param clientes
     * @param idTramos
     * @throws RemoteException 
     * @throws Exception 
     */
    public void guardarTramos(String idTramos, Map clientes, Map parametrosGlobales) throws RemoteException, Exception;
    
    /**
     * 
     * @param idContrato
     * @throws RemoteException 
     * @throws Exception 
     */
    public List getContractCostGrid(String idContrato, Map parametrosGlobales) throws RemoteException, Exception;
    
    /**
     * getCuentasARCO and getOperadoresARCO read from the ARCO source, unlike getCuentasOperadores,
     * which reads accounts linked through the XML.
     */
    public List getCuentasARCO (String nombreUsuario, Map parametrosGlobales)throws ApplicationException, RemoteException, Exception;
    
    /**
     * Same arguments as getCuentasARCO but returns operators instead of accounts.
     */
    public List getOperadoresARCO (String nombreUsuario, Map parametrosGlobales)throws ApplicationException, RemoteException, Exception;
    
    /**
     * Obtener la clave de la cuenta más los operadores que no sean firmantes (puedan operar consultar)
     * @param nombreUsuario
     * @throws ApplicationException
     * @throws RemoteException
     * @throws Exception
     */
    public List getOperadoresNoFirmantes (String nombreUsuario, Map parametrosGlobales)throws ApplicationException, RemoteException, Exception;

    /**
     * Obtener todas las cuentas asignadas del xml, y que no estén banca persona.
     * @param nombreUsuario
     * @throws ApplicationException
     * @throws RemoteException
     * @throws Exception
     */
    public List getCuentasExclusivas (String nombreUsuario, Map parametrosGlobales)throws ApplicationException, RemoteException, Exception;
    
    /**
     * Obtener todas las cuentas vinculadas por el nombre de usuario.
     * @param nombreUsuario
     * @throws ApplicationException
     * @throws RemoteException
     * @throws Exception
     */
    public List getCuentasOperadores (String nombreUsuario, Map parametrosGlobales)throws ApplicationException, RemoteException, Exception;

    /**
     * 
     * @param nombreUsuario
     * @return Map de LimiteComponentesTamanioAdministracion conteniendo todas
     *         las entidades que se incluirán en la estructura de la UI
     * @throws RemoteException
     * @throws Exception
     */
    public Map getComponentesAdministracion(final String nombreUsuario, Map parametrosGlobales) throws RemoteException, Exception;
    
    /**
     * Obtiene las cuentas que se vinculan con los operadores
     * 
     * @param nombreUsuario
     * @throws RemoteException 
     * @throws Exception 
     */
    public List getCuentasVinculadasCombo(final String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    /**
     * Obtenemos operadoresFirmantes por una cuenta específica.
     * @param nombreUsuario
     * @param numeroCuenta
     * @throws ApplicationException
     * @throws RemoteException
     * @throws Exception
     */

    public List getOperadoresFirmantesPorCuenta(final String nombreUsuario,
			String numeroCuenta, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;

    /**
     * Unlike getOperadoresFirmantesPorCuenta, this also needs the account type, so an account
     * number alone does not identify the account here.
     */
    public List getEsquemasPorCuenta(final String nombreUsuario, String numeroCuenta, String tipoCuenta, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;

    /**
     * The two strings after the user are contract number then account type; in the local interface
     * the same positions are named numeroCuenta and tipoCuenta.
     */
    public Map getComponentesAdministracionPorOperador(String nombreUsuario, String contractNumber, String accountType, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * 
     * @param nombreUsuario
     * @throws RemoteException
     * @throws Exception
     */
    public List getOperadoresForCombo(final String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Para fija de que botón activar mostrar y que acción tomar del facade
     * 
     * @param nombreUsuario
     * @throws RemoteException 
     * @throws Exception 
     * @throws Exception
     */
    public boolean esAlta(final String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    /**
     * validarEsquemaFirmas en adherente
     * @param nombreUsuario
     * @throws ApplicationException
     * @throws RemoteException
     * @throws Exception
     */
    
	public boolean validarEsquemaFirmas(String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
	/**
	 * Non-administration counterpart of getComponentesAdministracionPorOperador, with the same
	 * argument order.
	 */
	public Map getComponentesNoAdministracionPorOperador(String nombreUsuario,
			String contractNumber, String accountType, Map parametrosGlobales) throws Exception, RemoteException;
	
	/**
	 * Same inputs as getOperadoresForCombo; the list is filtered by restrictions that the
	 * implementation defines.
	 */
	public List getOperadoresForComboConRestricciones(final String nombreUsuario, Map parametrosGlobales)
	throws ApplicationException, RemoteException, Exception;
	
	/**
	 * 
	 * @param nombreUsuario
	 * @return Map de LimiteComponentesTamanioAdministracionNoAdministracion conteniendo todas las entidades que
	 *         se incluirán en la estructura de la UI
	 * @throws Exception
	 */
    public Map getComponentesNoAdministracion(final String nombreUsuario, Map parametrosGlobales) throws RemoteException, Exception;
    
    /**
     * Verifica que el operador puede operar
     * @param nombreUsuario
     * @param nroCuenta
     * @param nroOperador
     * @throws ApplicationException
     * @throws RemoteException
     * @throws Exception
     */
    public boolean puedeOperar(final String nombreUsuario,final String nroCuenta, final String nroOperador) throws ApplicationException, RemoteException, Exception;

	/**
	 * Takes no request context map, the same as puedeOperar.
	 */
	public boolean esFirmante(final String nombreUsuario,final String nroCuenta, final String nroOperador) throws ApplicationException, RemoteException, Exception;
	
    /**
     * Returns a boolean, while the two methods after it return Lists of the offending operators or
     * accounts.
     */
    public boolean tieneOperadores(final String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * The tiene prefix suggests a boolean, but this returns a List; an empty list means none were
     * found.
     */
    public List tieneOperadoresSinCuentas(final String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Same List convention as tieneOperadoresSinCuentas.
     */
    public List tieneCuentasSinOperadores(final String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * activar el Adherente
     * 
     * @param operatorId
     * @param tipoDocumento
     * @param numeroDocumento
     * @param nombreUsuario
     * @throws Exception 
     * @throws RemoteException 
     * @throws ApplicationException 
     */
    public void activar(String operatorId, String tipoDocumento, String numeroDocumento, String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    /**
     * rechaza el Adherente
     * @param operatorId
     * @param tipoDocumento
     * @param numeroDocumento
     * @param motivo
     * @throws Exception 
     * @throws RemoteException 
     * @throws ApplicationException 
     */
    public void rechazar(String operatorId, String tipoDocumento, String numeroDocumento, String motivo, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * reactivar Pendiente de Alta Rechazados.
     * 
     * @param operatorId
     * @param tipoDocumento
     * @param numeroDocumento
     * @throws Exception
     * @throws RemoteException
     */
    public void reactivarPendienteDeAltaRechazado(final String operatorId,
            final String tipoDocumento, final String numeroDocumento,
            final Map regContext) throws RemoteException, Exception;
    
    /**
     * esEmpresa and esIndividuo are separate checks; nothing in this interface states that they
     * are exclusive.
     */
    public boolean esEmpresa(final String nombreUsuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * The parameter is named Usuario with a capital letter, unlike nombreUsuario in the other
     * methods.
     */
    public boolean esIndividuo(final String Usuario, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Retorna las autorizaciones rechazadas en la grilla.
     * 
     * @param criteria
     *            criterios de búsqueda.
     * @param parametrosGlobales
     *            contexto de la operación.
     * 
     * @return lista de <code>Adherent</code>
     * @throws RemoteException
     * @throws Exception
     */
    public List getAutorizacionesRechazadas(Map criteria, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * Obtiene los adherentes que tengan activado el parametro Autorizar Web o Autorizar Mobile,
     * los XMLs asociados al adherente que estén en estado pendiente de autorizacion y los adherentes que esten pendientes de alta
     * 
     * @param criteria map con los filtros de busqueda.
     * @param parametrosGlobales contexto de la transacción.
     * @return <code>List</code> de adherentes.
     * @throws Exception
     */
    public List getAdherentesPendientesDeAutorizar(Map criteria, Map parametrosGlobales) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Takes an array of section ids, while guardarTramos takes a single String.
     */
    public void eliminarTramos(final String nombreUsuario, final String[] idTramos,
    		final Map regContext) throws RemoteException, Exception;
        
    /**
     * The argument order here is operator id, document type, document number; the local eliminar
     * takes type, user, operator id. The implementation must map between them.
     */
    public void eliminar(final String operatorId, final String tipoDocumento, final String numeroDocumento,
    		final Map regContext) throws ApplicationException, RemoteException, Exception;

    /**
     * The final regContext is a String here, while the local version takes the Map third and the
     * reason fourth; the positions do not line up.
     */
    public List validarModificacion(final String operatorId,
			String motivoModificacion, Map parametros, String regContext) throws ApplicationException, RemoteException, Exception;
    
    /**
     * Recibe el id del adherente, el nombre del usuario, el motivo, la observación y si debe inhabilitar
     * el operador.
     * @param operatorId - id del adherente.
     * @param user - nombre usuario.
     * @param motivo - motivo de la baja.
     * @param observacion - observación de la baja.
     * @param inhabilitarOperador - indica si la baja es para el operador.
     * @throws RemoteException 
     * @throws Exception 
     */
    public void darDeBajaRehabilitar( final String operatorId
    								, final String user
    								, final String motivo
    								, final String observacion
    								, final String inhabilitarOperador
    								, final Map regContext
    								) throws RemoteException, Exception;
    
    /**
     * Recibe el id del adherente.
     * @param operatorId - adherente id.
     * @throws Exception 
     */
    public List validarBaja(final String operatorId, final Map regContext) throws RemoteException, Exception;
    
    /**
     * Recibe el id del adherente.
     * @param operatorId - adherente id.
     * @throws Exception 
     */
    public List validarRehabilitacion(final String operatorId, final Map regContext) throws RemoteException, Exception;
    
    /**
     * Obtiene los motivos de rechazo para una alta o baja
     * @throws Exception
     */
    public List getMotivosRechazo() throws RemoteException, Exception;
    
    /**
     * Obtenemos las transacciones que pueden ser eliminadas (Botón)
     * @param currentAdherenteId adherente
     * @param usuario
     * @return si es o no elimninada
     * @throws Exception
     * @throws RemoteException
     */
    public boolean canBeDeleted(Long currentAdherenteId, String usuario) throws Exception, RemoteException;
    
    /**
     * Obtenemos las transacciones que pueden ser autorizadas (Botón)
     * @param currentAdherenteId adherente
     * @param usuario
     * @return si es o no autorizado
     * @throws Exception
     * @throws RemoteException
     */

    public boolean canBeAuthorized(Long currentAdherenteId, String usuario) throws Exception, RemoteException;

    /**
     * Recuperar los Xml adherentes modificados.
     * 
     * @param criteria
     *            mapa que debe contener una entrada "idOperador" y "descripcion"
     * @param parametrosGlobales
     *            mapa con el contexto de operación
     * @return adherentes
     * @throws Exception
     *             error de descodificación de las claves del mensaje
     * @throws RemoteException
     *             error de comunicación de red
     */
    public List getXMLAdherentesModificados(Map criteria, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * obtengo todos los objetos en realProperties que no se encuentren en differences
     * @param parametrosGlobales
     * @throws RemoteException 
     * @throws Exception 
     */
    public Map getDifferences(String nombreUsuario, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * Returns a Map, unlike the List-returning operator lookups.
     */
    public Map getOperadores(String nombreUsuario, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * Overload that takes an account type, an account number and an array of selected permissions
     * on top of the user.
     */
    public Map getComponentesAdministracion(String usuario, String tipo, String nrocuenta, String[] inputPermiso, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * Combines getOperadoresFirmantesPorCuenta and getEsquemasPorCuenta into a single Map for one
     * account.
     */
    public Map getOperadoresFirmantesYEsquemasPorCuenta(final String nombreUsuario,String tipo, String numero, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * Non-administration counterpart of the permission-array overload above.
     */
    public Map getComponentesNoAdministracion(String usuario, String tipo, String nrocuenta, String[] inputPermiso, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * nroId is a String while idAdherente is a Long; the adherent being edited is passed so it can
     * be told apart from other matches.
     */
    public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String nroId, Long idAdherente, Map regContext) throws Exception, RemoteException;
    
    /**
     * Combo list restricted to signing operators, unlike getOperadoresForCombo.
     */
    public List getOperadoresFirmantesForCombo(String nombreUsuario, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * Takes an operator as a String, not as an id Long.
     */
    public void logXMLAdherente(String operador, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * Transacciones en Confeccion(Modo borrador): se muestran solicitudes XML en estado Borrador. WEB O MOBILE
     * @param criteria parametros de busqueda
     * @param regContext contexto
     * @throws Exception
     * @throws RemoteException
     */
    public List getTransaccionesEnConfeccion(Map criteria, Map regContext) throws Exception, RemoteException;
    
    /**
     * Modificar ID_ESTADO a 1 (Pendiente de Carga)
     * @param codEstado
     * @param nombreUsuario
     * @throws Exception
     * @throws RemoteException
     */
    public void retomar(String codEstado, String nombreUsuario, String numeroDocumento) throws Exception, RemoteException;

    /**
     * The two getPerfilesOperador overloads differ only by the soloAutorizacion flag.
     */
    public List getPerfilesOperador(String nombreUsuario, String tipoDocumento, String numeroDocumento, Map parametrosGlobales) throws Exception, RemoteException;
    
    public List getPerfilesOperador(String nombreUsuario, String tipoDocumento, String numeroDocumento, Boolean soloAutorizacion, Map parametrosGlobales) throws Exception, RemoteException;
    
    /**
     * Takes no arguments or context, so it must get everything it needs from the implementation.
     */
    public void altaAutomaticaBancaPersonal() throws Exception, RemoteException;
    
}
