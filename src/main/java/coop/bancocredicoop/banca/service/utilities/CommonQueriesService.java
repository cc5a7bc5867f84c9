/*
 * Declares remote query methods that take few or no key arguments and mostly return raw List or
 * Map values, so callers cast the elements themselves. Several lists have a typed twin, such as
 * getDocumentTypes with getDocumentTypesDTO and getTiposOperacion with getTiposOperacionDTO.
 * Throws clauses vary: some add ApplicationException, most add RemoteException, and getCurrentDate
 * and getCurrentTime declare only RemoteException.
 */
package coop.bancocredicoop.banca.service.utilities;

import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.plazofijo.CertificadoPlazoFijoDTO;
import com.dorberio.cbank.domain.plazofijo.CuentaPasivaDTO;
import com.dorberio.cbank.domain.plazofijo.CuentaTitulosDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.domain.location.ProvinceDTO;
import coop.bancocredicoop.dto.adherente.TipoDocumentoDTO;
import coop.bancocredicoop.dto.banca.movil.VersionBancaMovilDTO;
import coop.bancocredicoop.dto.logger.LogUsuariosDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;
import coop.bancocredicoop.dto.seguridad.TiposMotivoBajaUsuariosDTO;
import coop.bancocredicoop.dto.sucursales.SucursalDTO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface CommonQueriesService {

    List getAdherentTypes() throws ApplicationException, RemoteException, Exception;

    List getAdherentTypesBySucursal(String sucursal) throws ApplicationException, RemoteException, Exception;

    List getDocumentTypes() throws Exception, RemoteException;
    
    /**
     * Typed variant of getDocumentTypes. Boolean activo is boxed, so null is a legal argument
     * besides true and false.
     */
    List<TipoDocumentoDTO> getDocumentTypesDTO(Boolean activo, Map props) throws Exception, RemoteException;

    /**
     * Returns a single String rather than a list, as getProvinciaEmisoraDefault does.
     */
    String getDocumentTypeCedulaIdentidad() throws Exception, RemoteException;

    String getProvinciaEmisoraDefault() throws Exception, RemoteException;

    List getPhisicalDocumentTypes() throws ApplicationException, RemoteException, Exception;

    List getDocumentTypesForLogin() throws Exception, RemoteException;

    List getMonedas() throws ApplicationException, RemoteException, Exception;

    /**
     * getCampaigns is overloaded: this form takes a String codeGroup, and the later form takes no
     * argument.
     */
    List getCampaigns(String codeGroup) throws ApplicationException, RemoteException, Exception;

    /**
     * Returns a Map, while the Basic and Optional variants return Lists, and all three take the
     * same String packageCode.
     */
    Map getComponentsFromPackage(String packageCode) throws ApplicationException, RemoteException, Exception;

    List getBasicComponentsFromPackage(String packageCode) throws ApplicationException, RemoteException, Exception;

    List getOptionalComponentsFromPackage(String packageCode) throws ApplicationException, RemoteException, Exception;

    List getPackages() throws Exception, RemoteException;

    List getPackagesToAdherentType(String adherentType) throws ApplicationException, RemoteException, Exception;

    List getFunctionTypes() throws ApplicationException, RemoteException, Exception;

    List getProvinces() throws ApplicationException, RemoteException, Exception;
    
    /**
     * Typed List<ProvinceDTO> twin of getProvinces that declares no ApplicationException.
     */
    List<ProvinceDTO> getProvincesDTO() throws RemoteException, Exception;

    List getSucursales() throws Exception, RemoteException;

    List getFuncionesPorComponente(String codigoComponente) throws RemoteException, Exception;

    List getCampaigns() throws ApplicationException, RemoteException, Exception;

    /**
     * Declares only RemoteException, so other failures cannot surface as checked exceptions.
     */
    Date getCurrentDate() throws RemoteException;

    Date getCurrentTime() throws RemoteException;

    /**
     * Both account type code methods take two Strings, the account type first and currencyCode
     * second, and return a String code.
     */
    String getAccountTypeCodeForCBank(String bancaCredicoopAccountType, String currencyCode) throws RemoteException, Exception;

    String getAccountTypeCodeForSystem(String cBankAccountType, String currencyCode) throws RemoteException, Exception;

    List getRegions() throws RemoteException, Exception;

    List getZones() throws RemoteException, Exception;

    /**
     * Returns a primitive boolean, so the answer is true or false and never null.
     * sucursalTieneCajeroAutomatico has the same shape.
     */
    boolean esSucursalHabilitada(String idSucursal) throws RemoteException, Exception;

    boolean sucursalTieneCajeroAutomatico(String idSucursal) throws RemoteException, Exception;

    List serchAllNotWorkableDayBetweenDate(Date desde, Date hasta) throws Exception, RemoteException;

    List searchAllNotWorkableDayNotWeekend(Date desde, Date hasta) throws Exception, RemoteException;

    /**
     * Four argument-less profile getters, split into Administracion and NoAdministracion with a
     * Firmantes variant of each.
     */
    List getPerfilesOperadoresAdministracion() throws Exception, RemoteException;

    List getPerfilesOperadoresAdministracionFirmantes() throws Exception, RemoteException;

    List getPerfilesOperadoresNoAdministracion() throws Exception, RemoteException;

    List getPerfilesOperadoresNoAdministracionFirmantes() throws Exception, RemoteException;

    List getAdhesiones(Long id) throws Exception, RemoteException;

    /**
     * getSucursal, getSucursalByID and getSucursalByCode each take one String key and return a raw
     * Map.
     */
    Map getSucursal(String code) throws Exception, RemoteException;

    Map getSucursalByID(String id) throws Exception, RemoteException;

    List getTiposEstadosOperacion() throws Exception, RemoteException;

    List getTiposOperacion() throws Exception, RemoteException;
    
    List<TipoOperacionDTO> getTiposOperacionDTO() throws Exception, RemoteException;

    Map getBanco(Long codigoBanco) throws Exception, RemoteException;

    List getEstadoCivilTypes() throws Exception, RemoteException;

    List getPaises() throws Exception, RemoteException;

    List getActividades() throws Exception, RemoteException;

    List getActividadesCabal() throws Exception, RemoteException;

    Map getSucursalByCode(String codSuc) throws Exception, RemoteException;

    List getEstadosCheques() throws Exception, RemoteException;

    List getTiposOperacionesDif() throws Exception, RemoteException;

    /**
     * Returns one TipoDocumentoDTO for a String code, whereas getDocumentTypesDTO returns a list.
     */
    TipoDocumentoDTO getTipoDocumento(String code) throws Exception, RemoteException;

    List getTiposDomicilio() throws Exception, RemoteException;

    List getTiposTelefono() throws Exception, RemoteException;

    List getUsosMail() throws Exception, RemoteException;

    List getTiposDatosAdicionales() throws Exception, RemoteException;

    List getTiposResumenesComercios() throws Exception, RemoteException;

    List getTipoCoberturaCombinadoFamiliar() throws Exception, RemoteException;

    /**
     * Looks up one TipoOperacionDTO by Long id; this is the element type of the
     * getTiposOperacionDTO list.
     */
    TipoOperacionDTO getTipoOperacion(Long id) throws Exception, RemoteException;

    Date getProximoDiaHabil(Date fecha) throws Exception, RemoteException;

    /**
     * getCuentasPasivas and getPlazosFijos declare only Exception and return typed lists keyed by
     * a String nroCliente. RemoteException is still covered, since it is a subclass of Exception.
     */
    List<CuentaPasivaDTO> getCuentasPasivas(String nroCliente) throws Exception;

    List<CertificadoPlazoFijoDTO> getPlazosFijos(String nroCliente) throws Exception;

    List getTarjetaDebitoClase() throws Exception, RemoteException;

    Integer getPromoMundial(String nroTarjeta) throws Exception, RemoteException;

    String getAdherenteMail(String adherenteId) throws Exception, RemoteException;

    List getTipoTituPlazoActivos() throws Exception, RemoteException;

    /**
     * Takes two boolean filters, soloInteres then soloFirmantes. Both have the same type, so
     * swapping them compiles.
     */
    List getTipoTituAgrupantesActivos(boolean soloInteres, boolean soloFirmantes) throws Exception, RemoteException;

    Long getMonedaAFIP(Long idMoneda) throws Exception, RemoteException;

    List getTiposVisa() throws Exception, RemoteException;

    List<CuentaTitulosDTO> getCuentasTitulos(String nroCliente) throws Exception, RemoteException;

    String getParamGlobalBancaValor(String grupo, String nombre) throws Exception, RemoteException;
    
    String getAdherenteSucursal(Long idAdherente) throws Exception, RemoteException;

	List<SucursalDTO> getSucursalesAll() throws Exception, RemoteException;
	
	List<VersionBancaMovilDTO> getVersionesActivasBM() throws Exception;

    /**
     * Takes a Long id_usuario plus a raw criteria Map, returns typed LogUsuariosDTO entries and
     * declares only Exception.
     */
    List<LogUsuariosDTO> searchLogUsuarios(Long id_usuario, Map criteria) throws Exception ;
    
    List<TiposMotivoBajaUsuariosDTO> getTiposMotivosBajaUsuario(Map params) throws Exception;

	List<AccountTypeEquivalence> getAccountTypeEquivalences() throws Exception;

}
