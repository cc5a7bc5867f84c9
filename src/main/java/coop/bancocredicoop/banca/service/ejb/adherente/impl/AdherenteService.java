package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.DuplicateEntityException;

import coop.bancocredicoop.banca.service.utilities.CRUDService;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.adherente.CuentaTerceroDTO;
import coop.bancocredicoop.dto.banca.adherente.AdherenteDTO;
import coop.bancocredicoop.dto.cuenta.CuentaDTO;
import coop.bancocredicoop.dto.cuenta.CuentaTercerosDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Remote service contract for adherentes. Nearly every method takes a parameters map that is
 * passed along with the call.
 */
public interface AdherenteService extends CRUDService {

    /**
     * Obtiene el tipo de documento de un adherente.
     * 
     * @param idAdherente identificador del adherente.
     * @return el tipo de documento.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    String getDocType(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Obtiene el número de documento de un adherente.
     * 
     * @param idAdherente identificador del adherente.
     * @return el número de documento.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    String getDocNumber(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Obtiene el vendedor del adherente. El mapa tendrá su información.
     * 
     * @param idAdherente identificador del adherente.
     * @return el Map con los datos del Vendedor.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    Map getSalesman(String idAdherente, Map parametros) throws Exception, RemoteException, Exception;

    /**
     * Setea una cuenta de tercero para el adherente.
     * 
     * @param idAdherente identificador del adherente.
     * @param cbu CBU de la cuenta.
     * @throws DuplicateEntityException en caso que la cuenta ya existiese
     * @throws Exception En casos de error genérico.
     */
    void setThirdPartyAccount(Long idAdherente, CBU cbu, Map parametros) throws DuplicateEntityException, Exception;
    
    /**
     * Setea una cuenta de tercero para el adherente.
     * 
     * @param idAdherente identificador del adherente.
     * @param cuentaTercero cuenta a setear.
     * @throws DuplicateEntityException en caso que la cuenta ya existiese
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    void setThirdPartyAccount(Long idAdherente, Map cuentaTercero, Map parametros) throws DuplicateEntityException, RemoteException, Exception;
    
    /**
     * Agrega una cuenta de terceros para operaciones de comercio exterior.
     * 
     * @param idAdherente identificador del adherente.
     * @param cuentaTercero cuenta a setear.
     */
    void setThirdPartyComexAccount(Long idAdherente, Map cuentaTercero, Map parametros) throws DuplicateEntityException, RemoteException, Exception;

    /**
     * Obtiene las cuentas de terceros para un adherente. No filtra ni ordena.
     * 
     * @param idAdherente identificador del adherente.
     * @return una colección con las cuentas.
     * @throws RemoteException por errores RMI.
	 * @throws Exception en casos de error genérico.
     */
    List getThirdPartyAccounts(Long idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Obtiene las cuentas de terceros para un adherente. Filtra pero no ordena.
     * 
     * @param idAdherente identificador del adherente.
     * @param filter condición para filtrar las cuentas.
     * @return una colección con las cuentas.
     * @throws RemoteException por errores RMI.
	 * @throws Exception en casos de error genérico.
     */
    List getThirdPartyAccounts(Long idAdherente, String filter, Map parametros) throws RemoteException, Exception;
    
    /**
     * Obtiene las cuentas de terceros de comercio exterior para un
     * adherente. Filtra pero no ordena.
     * 
     * @param idAdherente Identificador del adherente.
     * @return una colección con las cuentas.
     */
    List getThirdPartyComexAccounts(Long idAdherente, Map filtros, Map parametros) throws RemoteException, Exception;

    /**
     * Gets the package component associated to the adherent.
     * 
     * @param adherent el adherente.
     * @param component el componente.
     * @return PackageComponent
     * @throws RemoteException por errores RMI.
	 * @throws Exception en casos de error genérico.
     */
    PackageComponent obtainPackageComponent(Adherente adherent, Component component)
        throws RemoteException, Exception;

    /**
     * Returns the adherent to map.
     * 
     * @param idAdherente identificador del adherente.
     * @return Map
     * @throws RemoteException por errores RMI.
	 * @throws Exception en casos de error genérico.
     */
    Map toHashMapFull(Adherente idAdherente) throws RemoteException, Exception;

    /**
     * Returns the third-party accounts of the adherente that are identified by CBU.
     */
    Collection findThirdPartyAccountsWithCBU(Long idAdherente, Map parametros) throws Exception, RemoteException;

    /**
     * Returns the third-party accounts of the adherente that are identified by document.
     */
    Collection findThirdPartyAccountsWithDocument(Long idAdherente, Map parametros) throws Exception, RemoteException;

    /**
     * Returns the third-party accounts of the adherente that have a CBU alias.
     */
    Collection findThirdPartyAccountsCBUAlias(Long idAdherente, Map parametros) throws Exception, RemoteException;

    /**
     * Same as findThirdPartyAccountsCBUAlias, but for dollar accounts.
     */
    Collection findThirdPartyAccountsCBUAliasDolar(Long idAdherente, Map parametros) throws Exception, RemoteException;

    /**
     * Returns a single third-party account. Which account is chosen depends on the contents of
     * parametros.
     */
    Map getThirdPartyAccount(Long idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Removes a third-party account. The account to remove is identified through parametros, not
     * by a separate argument.
     */
    void deleteThirdPartyAccount(Long idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Da de baja una cuenta de un tercero para operaciones de comercio exterior.
     * 
     * @param idAdherente identificador del adherente.
     */
    void deleteThirdPartyComexAccount(Long idAdherente, Map parametros) throws RemoteException, Exception;

    /**
	 * Obtiene el ID de un estado de adherente.
	 * 
	 * @return ID del estado.
	 * @throws RemoteException por errores RMI.
	 * @throws Exception En casos de error genérico.
	 */
    Long getAdherenteEstadoBaja(Map parametros) throws RemoteException, Exception;

    /**
     * Da el tipo de licencia del adherente. Busca dentro de la cartera el componente "licenses" para obtener
     * el tipo de licencia. Si tiene el componente pero este tiene 0 licencias se devuelve "NOLICENSES".
     * 
     * @param idAdherente ID del adherente.
     * @return Map con el tipo de licencia.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    Map getType(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Determina si el adherente es un individuo o no.
     * 
     * @param idAdherente ID del adherente.
     * @return true en caso de ser un usuario
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    boolean esIndividuo(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Counterpart of esIndividuo, for company adherentes.
     */
    boolean esEmpresa(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Searches adherentes by any of the given keys. Each result is a map of column name to value.
     */
    List<Map<String, Object>> getAdherentes(final String cuit, final String idMainframe, final String tipoDocumento,
        final String nroDocumento, final Long idUsuario) throws Exception, RemoteException;

    /**
     * Same search as getAdherentes, limited to the range between fechaDesde and fechaHasta.
     */
    List<Map<String, Object>> getAdherentesConFechas(final String cuit, final String idMainframe,
        final String tipoDocumento, final String nroDocumento, final Long idUsuario, final String fechaDesde,
        final String fechaHasta) throws Exception, RemoteException;
    
    
    /**
     * Searches adherentes by their next visit and next call dates, with the order passed as a
     * string.
     */
    List searchAdherentesSchedule(final String cuit, final String idMainframe, final String tipoDocumento, final String nroDocumento,
			final String fechaProxVisita, final String fechaProxLlamada, final String order, Map parametros) throws Exception, RemoteException;
    
    /**
     * Devuelve los datos del adherente, teniendo en cuenta el tipo del mismo.
     * 
     * @param idAdherente ID del adherente.
     * @return Map con sus datos.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    Map getDatosAdherente(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Obtiene los datos del contrato del adherente. Si antes de llegar a este servlet se hizo un getContratosVigentes se necesita
     * un solo contrato, y el devuelto por esa llamada tiene todos los datos necesarios. Por eso se contemplan dos casos dentro de
     * este método.
     * 
     * @param idAdherente ID del adherente.
     * @return Map con los datos necesarios del contrato del adherente.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    Map getDatosContrato(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Tells whether the adherente is certificated.
     */
    boolean isCertificated(Long idAdherente, Map parametros) throws RemoteException, Exception;

    List getAdherentCostGrid(String idAdherente, Map parametros) throws RemoteException, Exception;

    Map getContractCommissionSection(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Devuelve la información necesaria para llenar un combo dado un componente. Además se agrega un key con el ID del componente
     * utilizado para obtener dicha información.
     * 
     * @param idAdherente ID del adherente.
     * @return informacion para llenar un combo.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    List getComponentesForCombo(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Devuelve el nombre del paquete del adherente.
     * 
     * @param idAdherente ID del <code>Adherente</code>.
     * @return el nombre del paquete del adherente.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    String getAdherentPackageName(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Stores the tiers given in mapaTramos for the adherente. Throws ApplicationException on a
     * business error.
     */
    void guardarTramos(String idAdherente, Map mapaTramos, Map parametros) throws ApplicationException, RemoteException, Exception;

    /**
     * Deletes the tiers whose identifiers are in tramosAEliminar.
     */
    void eliminarTramos(String idAdherente, String[] tramosAEliminar, Map parametros) throws RemoteException, Exception;

    List getComponentesContratados(String idAdherente, Map parametros) throws RemoteException, Exception;

    List getCertificados(String idAdherente, Map parametros) throws RemoteException, Exception;

    List getCuentasDebito(String idAdherente, Map parametros) throws RemoteException, Exception;

    List getCuentas(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Returns the accounts as DTOs. The adherente is identified through parametros only.
     */
    List<CuentaDTO> getCuentasDTO(Map parametros) throws RemoteException, Exception;

    List getTarjetas(String idAdherente, Map parametros) throws RemoteException, Exception;

    List getOperadoresAdherente(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Obtiene los componentes de un paquete, tanto contratado como posibles a contratar.
     * 
     * @param idAdherente ID del adherente.
     * @return List con los componentes del paquete del adherente.
     * @throws RemoteException por errores RMI
     * @throws Exception
     *             Excepción en otro caso.
     */
    List getComponentesContratadosYNoContratados(String idAdherente, Map parametros) throws Exception, RemoteException;

    /**
     * Obtiene los componentes pertenecientes al paquete de un adherente.
     * 
     * @return Map con los datos del paquete del adherente.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    Map getComponentsFromPackageFromAdherente(String idAdherente, Map parametros) throws RemoteException, Exception;

    /**
     * Guarda los componentes opcionales de un adherente.
     * 
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    void saveComponentesOpcionales(String idAdherente, Map datos, Map parametros) throws RemoteException, Exception;

    /**
     * Obtiene los adherentes en el formato definido para ser mostrados luego.
     * 
     * @return List con los datos de los adherentes habilitados.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    List getAdherentesHabilitados(Map parametros) throws RemoteException, Exception;

    /**
     * Obtiene los adherentes con los datos pedidos (en caso de no haber datos de busqueda se obtienen todos).
     * 
     * @param datos Map con la información necesaria.
     * @return List con los datos de los adherentes habilitados.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    List searchDatosGenerales(Map datos, Map parametros) throws Exception, RemoteException;

    /**
     * Obtiene los datos de un adherente.
     * 
     * @param idAdherente ID del adherente.
     * @return Map con los datos del adherente.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    Map getPrintableAdherent(String idAdherente, Map parametros) throws Exception, RemoteException;

    /**
     * Obtiene los adherentes de todos los tipos con los tipos estados filtrados.
     * 
     * @param datos Map con la información necesaria.
     * @return List con los datos de los adherentes habilitados.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    List searchAllTipoEstadoOfAdherents(Map datos) throws Exception, RemoteException;

    /**
     * Obtiene los datos de cuentas exclusivas de un adherente como una lista de clientes, con id y si está habilitado.
     * 
     * @param idAdherente identificador de un adherente.
     * @return List con los datos de los clientes.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    List getCuentasExclusivas(String idAdherente, Map parametros) throws Exception, RemoteException;

    /**
     * Obtiene los datos de cuentas exclusivas de un adherente como una lista de clientsAccounts, con id, habilitado, 
     * id de cuenta y tipo de cuenta.
     * 
     * @param idAdherente identificador de un adherente.
     * @return Map con los datos de los clientsAccounts.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    Map getWizardExclusiveAccounts(String idAdherente, Map parametros) throws Exception, RemoteException;

    /**
     * Setea las cuentas exclusivas para un adherente.
     * 
     * @param idAdherente identificador de un adherente.
     * @param datos Map con la información necesaria.
     * @throws RemoteException por errores RMI.
     * @throws Exception En casos de error genérico.
     */
    void guardarCuentasExclusivas(String idAdherente, Map datos, Map parametros) throws Exception, RemoteException;

    /**
     * Valida si hay cuentas exclusivas que no tengan operadores firmantes. En este caso
     * se puede modificar el adherente, y se deben definir esquemas para esas cuentas. Si no
     * existen cuentas sin operadores firmantes, se definen esquemas para todas las cuentas
     * por default.
     * 
     * Se utiliza este método en el caso en que no haya algún grupo de firma, sea porque es
     * un nuevo paso del wizard o se eliminó este último.
     * 
     * @param idAdherente identificador del adherente
     * @param grupos String con los ids de los grupos
     * @return false si hay cuentas sin esquemas, true en otro caso
     */
    boolean validarModificacion(String idAdherente, String grupos, Map parametros) throws Exception, RemoteException;


    /**
     * Saves the limit of one component within a contract. column and idEquivalencia select where
     * and how the limit is stored.
     */
    void saveContractComponentLimit(String idContrato, final String idComponente, final Long idModality, final Double limite, Map parametros, String column, String idEquivalencia,
	        String componentID) throws Exception, RemoteException;

    String getAdherentTargetKeys(String idAdherente) throws Exception, RemoteException;

    String getDocTypeSica(final String localIdAdherente, Map parametros) throws RemoteException, Exception;

    String getTarjetaAsset(final String nroTarjeta, String usuario, String contrato, Map parametros) throws Exception, RemoteException;

	/**
	 * Obtiene un Adherente a partir de su documento.
	 *
	 * @param tipoDoc tipo de documento.
	 * @param nroDoc número de documento.
	 * @param idPais identificador del país.
	 * @return el adherente encontrado.
	 */
	public Adherente obtenerAdherente(String tipoDoc, String nroDoc, String idPais) throws RemoteException, Exception;

	/**
	 * Obtiene un Adherente a partir de su ID T24.
	 * 
	 * @param idT24 
	 * 		ID T24 del adherente
	 * @return el adherente encontrado.
	 */
	public Adherente obtenerAdherenteByIdT24(Long idT24) throws RemoteException, Exception;
	
	/**
	 * Tells whether the adherente with this id is valid.
	 */
	boolean adherenteValido(final Long idAdherente) throws RemoteException, Exception;

	/**
	 * Método creado para devolver Cuentas de Tercero que permitan transferir en USD.
	 * 
	 * @param idAdherente identificador del adherente.
	 * @param parameters 
	 * 			String[0]: MONEDA PESOS - TRASF. SICP - Compra Distribuidora 
	 *          String[1]: MONEDA DOLARES - TRASF. SICP - Compra Distribuidora
	 * @return una colección con las cuentas de terceros con idAdherente y habilitadas para transferencias SICP.
	 */
	Collection findThirdPartyAccountsWithCBUDolar(Long idAdherente, Map parameters) throws Exception, RemoteException;

	/**
	 * Método que devuelve las cuentas de terceros con idAdherente y habilitadas para el tipo de transferencia indicado.
	 * 
	 * @param idAdherente identificador del adherente.
	 * @param idTipoTransferencia Puede ser array de ids de transferencias, separadas por coma(,).
	 * @param moneda Para transferencias en moneda extranjera. Sino pasar false. 	
     * @throws {@link Exception} 
     * 				- Excepción de aplicación.
	 * @return una colección con las cuentas de terceros habilitadas para el tipo de transferencia indicado y con idAdherente.
	 */
	List findThirdPartyAccountsWithTransferType(Long idAdherente, String idTipoTransferencia, String moneda, Map parameters) throws Exception, RemoteException;	
	
	/**
	 * Returns the e-mail stored for the adherente of the given user.
	 */
	String getMailAdherente(final String usuario) throws RemoteException, BusinessException;

	/**
	 * Stores the given e-mail for the adherente of the given user.
	 */
	public void saveMailAdherente(String usuario, String mail) throws RemoteException, BusinessException;

	/**
	 * Stores the sex of the adherente from the given parameter.
	 */
	public void setSexoAdherente(Long idAdherente, String parameter) throws RemoteException, BusinessException;

	/**
	 * Returns the sex stored for the adherente.
	 */
	public String getSexoAdherente(Long idAdherente, Map parameters) throws RemoteException, BusinessException;

	/**
	 * Links the adherente to the person with the given id.
	 */
	void actualizarIdPersona(Long idAdherente, Long idPersona) throws RemoteException, Exception;

	/**
	 * Searches third-party accounts using the filled fields of the DTO as criteria.
	 */
	List<CuentaTerceroDTO> buscarCuentasTerceros(CuentaTerceroDTO cuentaTerceroDTO) throws RemoteException, BusinessException;
	
	/**
	 * Returns only the operators that are active signers of the adherente.
	 */
	public List<OperadorDTO> findOperadoresFirmantesActivos(Long idAdherente) throws Exception, RemoteException;
	
	/**
	 * @param criterios un <strong>@see Map</strong> con las cuentas del adherente 
	 * {<p>"idMonedaCuenta" = tipo de monedad de la cuenta</p>, 
	 * <p>"idProductoCuenta" = tipo de Producto de la cuenta</p>, 
	 * <p>"numeroCuenta" = número de cuenta a mostrarse para el adherente  y no el mainframe</p>, 
	 * <p>"estadoCuenta" = habilitado o deshabilitado</p>, 
	 * <p>"sucursal" = número de sucursal de la cuenta</p>,
	 * <p>"nroTipoCuenta" = número de tipo de cuenta</p>}
	 * 
	 * @return List con las cuentas del adherente para el que se utilizó transaccionalidad para pago de haberes
	 * @throws RemoteException
	 */
	public List<String> obtenerCuentasPagoHaberes(Long idAdherente, List<Map<String, String>> criterios) throws RemoteException;
	
	/**
	 * Overload of getThirdPartyAccounts that filters by currency and returns DTOs.
	 */
	List<CuentaTercerosDTO> getThirdPartyAccounts(Long idAdherente, Long idMoneda, Map parameters) throws Exception,
			RemoteException;
	
	/**
	 * Metodo que retorna los Cbu´s de cuentas de terceros del adherente por Id de Moneda para ser utilizado el pago de servicios.
	 * 
	 * @param idAdherente Identificador del adherente.
	 * @param idMoneda Identificador Tipo de moneda.
	 * @param parameters String[0] "IdSesion"
	 * @return List con los Cbu´s para ser utilizado en el Pago de Servicios.
     *
     * @throws RemoteException {@link RemoteException} 
     * 				- Excepción de comunicación RMI.
     * @throws {@link Exception} 
     * 				- Excepción de aplicación.
     * 					
	 */	
	List<CuentaTercerosDTO> getThirdPartyCBUs(Long idAdherente, Long idMoneda,Map parameters) throws Exception,
			RemoteException;
	
	/**
	 *<p>Método utilizado para buscar datos relacionados con el usuario logueado y que se encuentran en las tablas
	 
	 * Usr, Adherente, AdherentePersona
	 
	 * joinImportadosAMongo.</p>
	 * 
	 * @param String[0]=cuit.
	 * @param String[1]=idMainframe.
	 * @param String[2]=tipoDocumento.
	 * @param String[3]=numeroDocumento.
	 * @param String[4]=idUsuario.
	 */
	DataTransferObject search(DataTransferObject dto, Map<?, ?> parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene los clientes a partir de un documento. Tipo y número de documento obligatorios. Puede
	 * tener los criterios: {Problemas={[Ljava.lang.String;@75f52af9, Resultado={[Ljava.lang.String;@45887b97}
	 * 
	 * @param documento clave de búsqueda en BUP.
	 * @return List con los dtos.
	 * @throws {@link RemoteException} 
	 * 				- Excepción de comunicación RMI.
	 * @throws {@link Exception} 
	 * 				- Excepción de aplicación.
	 */
	public List<AdherenteDTO> getAdherenteByDocumento(ClaveBup documento, Map<String, Object> parameters) throws Exception ;
	
	/**
	 * Obtiene los clientes a partir de un id de mainframe. Puede tener los
	 * criterios:
	 * {Problemas={[Ljava.lang.String;@75f52af9, Resultado={
	 * [Ljava.lang.String;@45887b97}
	 * 
	 * @param idMainframe
	 *            clave de búsqueda en BUP.
	 * @return List con los dtos.
	 * @throws {@link RemoteException} 
	 * 				- Excepción de comunicación RMI.
	 * @throws {@link Exception} 
	 * 				- Excepción de aplicación.
	 */
	public List<AdherenteDTO> getAdherenteByIdMainframe(final String idMainframe, Map<String, Object> parameters) throws Exception ;
	
	/**
	 * Obtiene los clientes a partir de su CUIT. Puede tener los criterios:
	 * {Problemas={[Ljava.lang.String;@75f52af9, Resultado={
	 * [Ljava.lang.String;@45887b97}
	 * 
	 * 
	 * @param cuit clave de búqueda en BUP.
	 * @return List con los dtos.
	 * @throws {@link RemoteException} 
	 * 				- Excepción de comunicación RMI.
	 * @throws {@link Exception} 
	 * 				- Excepción de aplicación.
	 */
	public List<AdherenteDTO> getAdherenteByCUIT(final String cuit, Map<String, Object> parameters) throws Exception ;
	
	/**
	 * Builds the chat data for this adherente and user and returns it as a String.
	 */
	public String adherenteChatDTO(final Long idAdherente, final Long idUsuario, final Map parameters) throws Exception ;

	/**
	 * Overload by action. Unlike the document-based version, it returns a list of adherentes.
	 */
	public List<Adherente> obtenerAdherente(String accion, Map parameters) throws RemoteException, Exception;
}
