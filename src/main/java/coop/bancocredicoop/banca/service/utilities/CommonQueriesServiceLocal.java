/*
 * Declares the local query contract and extends TipoCuentaStrategy, so implementations must also
 * satisfy that interface. Most methods mirror CommonQueriesService but throw only Exception. It
 * also adds calls that take or return domain objects such as TipoAlerta, ScheduleMessage,
 * ScheduleMessageType and TipoDocumento, and void methods such as registerAlertTypeDates and
 * updateOperactionRefactorOn.
 */
package coop.bancocredicoop.banca.service.utilities;

import com.dorberio.cbank.common.TipoCuentaStrategy;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.alertas.TipoAlerta;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.plazofijo.CuentaPasivaDTO;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.schedule.ScheduleMessageType;

import coop.bancocredicoop.domain.location.ProvinceDTO;
import coop.bancocredicoop.dto.adherente.TipoDocumentoDTO;
import coop.bancocredicoop.dto.banca.movil.VersionBancaMovilDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface CommonQueriesServiceLocal extends TipoCuentaStrategy{

    List getAdherentTypes() throws Exception;

    List getAdherentTypesBySucursal(String sucursal) throws Exception;

    List getDocumentTypes() throws Exception;
    
    /**
     * Typed twin of getDocumentTypes. A null activo is legal because the parameter is boxed.
     */
    List<TipoDocumentoDTO> getDocumentTypesDTO(Boolean activo, Map props) throws Exception;

    List getPhisicalDocumentTypes() throws Exception;

    List getMonedas() throws Exception;

    List getCampaigns(String codeGroup) throws Exception;

    Map getComponentsFromPackage(String packageCode) throws Exception;

    List getBasicComponentsFromPackage(String packageCode) throws Exception;

    List getOptionalComponentsFromPackage(String packageCode) throws Exception;

    List getPackages() throws Exception;

    List getPackagesToAdherentType(String adherentType) throws Exception;

    List getFunctionTypes() throws Exception;

    List getProvinces() throws Exception;
    
    List<ProvinceDTO> getProvincesDTO() throws Exception;

    List getSucursales() throws Exception;

    List getFuncionesPorComponente(String codigoComponente) throws Exception;

    List getCampaigns() throws Exception;

    List getDocumentTypesForLogin() throws Exception;

    /**
     * getCurrentDate and getCurrentTime declare no checked exceptions here, so failures can arrive
     * only as unchecked exceptions.
     */
    public Date getCurrentDate();

    public Date getCurrentTime();

    String getAccountTypeCodeForCBank(String bancaCredicoopAccountType, String currencyCode) throws Exception;

    /**
     * The second parameter has a different name than in CommonQueriesService, but Java binds
     * arguments by position, so the caller's second String lands in it either way.
     */
    public String getAccountTypeCodeForSystem(String cBankAccountType, String sucuCodigoFromSystem) throws Exception;

    List getRegions() throws Exception;

    List getZones() throws Exception;

    boolean esSucursalHabilitada(String idSucursal) throws Exception;

    boolean sucursalTieneCajeroAutomatico(String idSucursal) throws Exception;

    List serchAllNotWorkableDayBetweenDate(Date desde, Date hasta) throws Exception;

    List getPerfilesOperadoresAdministracion() throws Exception;

    List getPerfilesOperadoresAdministracionFirmantes() throws Exception;

    List getPerfilesOperadoresNoAdministracion() throws Exception;

    List getPerfilesOperadoresNoAdministracionFirmantes() throws Exception;

    List getAdhesiones(Long adherenteId) throws Exception;

    Map getSucursal(String code) throws Exception;

    Map getSucursalByID(String id) throws Exception;

    List getTiposEstadosOperacion() throws Exception;

    List getTiposOperacion() throws Exception;
    
    List<TipoOperacionDTO> getTiposOperacionDTO() throws Exception;

    Map getBanco(Long codigoBanco) throws Exception;
    
    /**
     * Resolves a Long from two Strings, componente first and funcion second. Both are Strings, so
     * swapped arguments still compile.
     */
    Long getIdFuncion(  String componente,String funcion) throws Exception;

    List getPaises() throws Exception;

    List getActividades() throws Exception;

    List getActividadesCabal() throws Exception;

    Map getSucursalByCode(String codSuc) throws Exception;

    List getEstadosCheques() throws Exception;

    List getTiposOperacionesDif() throws Exception;

    /**
     * The methods from here through getScheduleMessageType declare no checked exceptions at all.
     */
    public List getAlertTypes();

    /**
     * registerAlertTypeDates and finalizada each take a TipoAlerta and return void.
     */
    public void registerAlertTypeDates(TipoAlerta tipoAlerta);

    public void finalizada(TipoAlerta tipoAlerta);

    public List getResultadosOperacion(Date fecha);

    /**
     * Takes a Long idSucursalOrigen, a raw Map perfiles, a primitive short estado that cannot be
     * null, and a Long usuarioOrigen.
     */
    public List getOperatorsToSendMail(Long idSucursalOrigen, Map perfiles, short estado, Long usuarioOrigen);

    /**
     * Takes a ScheduleMessage and returns void; getScheduleMessageType resolves a
     * ScheduleMessageType by Long id.
     */
    public void sendIsolateScheduleMessage(ScheduleMessage msg);

    public ScheduleMessageType getScheduleMessageType(Long id);

    List getTiposDomicilio() throws Exception;

    List getTiposTelefono() throws Exception;

    List getUsosMail() throws Exception;

    List getTiposDatosAdicionales() throws Exception;

    List getTiposResumenesComercios() throws Exception;

    List getTipoCoberturaCombinadoFamiliar() throws Exception;

    TipoOperacionDTO getTipoOperacion(Long id) throws Exception;

    List getTarjetaDebitoClase() throws Exception;

    /**
     * Returns one AccountTypeEquivalence for a Long idTipoCuenta, while getAccountTypeEquivalences
     * returns a typed List of the same type.
     */
    AccountTypeEquivalence getAccountTypeEquivalenceByID(Long idTipoCuenta) throws Exception;

    /**
     * For a String code, returns the TipoDocumento domain type rather than a DTO, and declares no
     * checked exception.
     */
    public TipoDocumento getDocumento(String code);

    public List<AccountTypeEquivalence> getAccountTypeEquivalences() throws Exception;
    
    public List<CuentaPasivaDTO> getCuentasPasivas(String nroCliente) throws Exception;

    public String getAdherenteMail(String adherenteId) throws Exception;

    public Long getMonedaAFIP(Long idMoneda) throws Exception;
    
    public String getParamGlobalBancaValor(String grupo, String nombre) throws Exception;
    
    public String getAdherenteSucursal(Long idAdherente) throws Exception;

    List getTipoTituPlazoActivos() throws Exception;

    List getTipoTituAgrupantesActivos(boolean soloInteresados, boolean soloFirmantes) throws Exception;

    /**
     * Takes a boxed Boolean refactorON, so null is a legal argument besides true and false;
     * returns void.
     */
    public void updateOperactionRefactorOn(Long idOperation, Boolean refactorON) throws Exception;
    
    public List<VersionBancaMovilDTO> getVersionesActivasBM() throws Exception;
    
    /**
     * Raw List with no arguments, declared only on this local view.
     */
    List getSucursalesMigradas() throws Exception;
    
    
}
