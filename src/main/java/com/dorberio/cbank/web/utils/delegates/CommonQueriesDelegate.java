/*
 * Lets web-tier code call a remote common-queries EJB through the same CommonQueriesService
 * interface. The constructor looks up the stub once through the ServiceLocator singleton. Every
 * method then forwards its arguments unchanged to that stub and returns its result as is. The
 * methods differ only in how failures reach the caller: some wrap any exception into an
 * ApplicationException that carries an error key, some wrap only RemoteException and let other
 * exceptions through, some turn every failure into a message-only RemoteException, and the rest
 * add no handling at all.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.plazofijo.CertificadoPlazoFijoDTO;
import com.dorberio.cbank.domain.plazofijo.CuentaPasivaDTO;
import com.dorberio.cbank.domain.plazofijo.CuentaTitulosDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.AltaAdherenteEmpresaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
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

import org.apache.log4j.Logger;

/**
 * Because it implements CommonQueriesService itself, code typed against that interface can be
 * given this delegate in place of the EJB stub without changes.
 */
public class CommonQueriesDelegate implements CommonQueriesService {

	/**
	 * Shared by all instances. Every logging call in this class passes an empty message plus the
	 * exception, so each log entry carries only the exception and its stack trace.
	 */
	private static final Logger logger = Logger.getLogger(CommonQueriesDelegate.class);
	
	/**
	 * Set only in the constructor and never reassigned. Every method delegates to it, so each
	 * delegate instance does its own lookup and reuses that one stub for all of its calls.
	 */
	private CommonQueriesService commonQueriesServiceEJB;
	
	public CommonQueriesDelegate(){
		try {
			// Any failure here, including a looked-up object that fails the cast to
			// CommonQueriesService, is caught below. It is rethrown as a program exception built
			// by ExceptionFactory with the original cause attached, so a failed lookup surfaces
			// when the delegate is constructed rather than on its first query.
			this.commonQueriesServiceEJB = (CommonQueriesService) ServiceLocator.getInstance().getEJBInstance(CommonQueriesService.class);
        } catch(Exception e) {
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + 
                    ClassUtils.getShortName(AltaAdherenteEmpresaService.class),e);
        }
	}

	/**
	 * Both catch branches wrap the failure in an ApplicationException with the same key, so a
	 * RemoteException from the stub never reaches the caller as such, despite the throws clause.
	 * An ApplicationException raised by the stub is wrapped again under this key.
	 */
	public List getAdherentTypes() throws ApplicationException ,RemoteException{
		try {
			return commonQueriesServiceEJB.getAdherentTypes();
		}catch(RemoteException e){
			// The remote branch logs before wrapping. The generic branch below wraps without
			// logging, so non-remote failures of this query are logged only if the caller logs
			// them.
			logger.error("",e);
			throw new ApplicationException("error.getting.adherent.types",e);
		} catch (Exception e) {
			throw new ApplicationException("error.getting.adherent.types",e);
		}
	}
	
	/**
	 * Reuses the key of getAdherentTypes, so the key alone does not show which of the two queries
	 * failed. The sucursal value is forwarded unchecked, null included.
	 */
	public List getAdherentTypesBySucursal(String sucursal) throws ApplicationException, RemoteException{
		try{
			return (commonQueriesServiceEJB.getAdherentTypesBySucursal(sucursal));
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.adherent.types",e);	
		}catch(Exception e){
			logger.error("",e);	
			throw new ApplicationException("error.getting.adherent.types",e);	
		}
	}
	
	/**
	 * Only RemoteException is converted to ApplicationException. Any other exception from the stub
	 * propagates unchanged, which the broad throws Exception clause allows.
	 */
	public List getDocumentTypes() throws Exception, RemoteException{
		try{
			return (commonQueriesServiceEJB.getDocumentTypes());
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.document.types",e);
		}
	}
	
	public String getDocumentTypeCedulaIdentidad() throws Exception, RemoteException{
		// No try block: any exception from the stub, remote or not, reaches the caller unchanged.
		return commonQueriesServiceEJB.getDocumentTypeCedulaIdentidad();
	}

	public String getProvinciaEmisoraDefault() throws Exception, RemoteException{
		// Same unguarded forwarding as getDocumentTypeCedulaIdentidad; the String is returned
		// exactly as the stub gives it.
		return commonQueriesServiceEJB.getProvinciaEmisoraDefault();
	}
	
	/**
	 * Shares the document-types error key with getDocumentTypes and getDocumentTypesForLogin.
	 * Unlike those two, it also logs and wraps non-remote failures.
	 */
	public List getPhisicalDocumentTypes() throws ApplicationException, RemoteException {
		try{
			return (commonQueriesServiceEJB.getPhisicalDocumentTypes());
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.document.types",e);
		}catch(Exception e){
			logger.error("",e);
			throw new ApplicationException("error.getting.document.types",e);
		}
	}
	
	/**
	 * Same handling as getDocumentTypes: remote failures are logged and wrapped, and all others
	 * pass through untouched.
	 */
	public List getDocumentTypesForLogin() throws Exception, RemoteException {
		try{
			return (commonQueriesServiceEJB.getDocumentTypesForLogin());
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.document.types",e);
		}		
	}
	/**
	 * Logs and wraps every failure under the currencies key. An empty list from the stub is passed
	 * back as a normal result, not treated as an error.
	 */
	public List getMonedas() throws ApplicationException, RemoteException {
		try{
			return (commonQueriesServiceEJB.getMonedas());
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.currencies",e);	
		}catch(Exception e){
			logger.error("",e);	
			throw new ApplicationException("error.getting.currencies",e);	
		}
	}
	
	/**
	 * Overload of the no-argument getCampaigns. Both overloads report failures under the same
	 * campaigns key, so the key does not show whether the package-filtered query failed.
	 */
	public List getCampaigns(String packageId) throws ApplicationException, RemoteException{
		try{
			return (commonQueriesServiceEJB.getCampaigns(packageId));
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.campaigns",e);
		}catch(Exception e){
			logger.error("",e);
			throw new ApplicationException("error.getting.campaigns",e);
		}
	}
	
	/**
	 * The basic and optional component queries share one error key. The package id is forwarded
	 * without validation, so an empty or null id is judged only by the remote service.
	 */
	public List getBasicComponentsFromPackage(String pkgId) throws ApplicationException, RemoteException {
		try{
			return (commonQueriesServiceEJB.getBasicComponentsFromPackage(pkgId));
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.components.from.package",e);
		}catch(Exception e){
			logger.error("",e);
			throw new ApplicationException("error.getting.components.from.package",e);
		}
	}
	
	public List getOptionalComponentsFromPackage(String pkgId) throws ApplicationException, RemoteException {
		try{
			return (commonQueriesServiceEJB.getOptionalComponentsFromPackage(pkgId));
		}catch(RemoteException e){
			logger.error("",e);	
			throw new ApplicationException("error.getting.components.from.package",e);
		}catch(Exception e){
			logger.error("",e);	
			throw new ApplicationException("error.getting.components.from.package",e);
		}
	}
	
	/**
	 * Unguarded: failures reach the caller unchanged, unlike getPackagesToAdherentType below,
	 * which logs and wraps them.
	 */
	public List getPackages() throws Exception, RemoteException{
		return commonQueriesServiceEJB.getPackages();
	}
		
	public List getPackagesToAdherentType(String adherentType) throws ApplicationException, RemoteException{
		try{
			return (commonQueriesServiceEJB.getPackagesToAdherentType(adherentType));
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.package.adherent.types",e);
		}catch(Exception e){
			logger.error("",e);
			throw new ApplicationException("error.getting.package.adherent.types",e);
		}
	}
	
	/**
	 * Unlike getAdherentTypes, both branches here log before wrapping under the function-types
	 * key.
	 */
	public List getFunctionTypes() throws ApplicationException, RemoteException{
		try {
			return commonQueriesServiceEJB.getFunctionTypes();
		}  catch(RemoteException e) {
			logger.error("",e);
			throw new ApplicationException("error.getting.functions.types",e);
		} catch (Exception e) {
			logger.error("",e);
			throw new ApplicationException("error.getting.functions.types",e);
		}
	}
	
	/**
	 * This raw-list query and the ProvinceDTO-typed one below use the same key and the same
	 * handling; only the declared element type differs.
	 */
	public List getProvinces() throws ApplicationException, RemoteException {
		try {
			return commonQueriesServiceEJB.getProvinces();
		} catch (RemoteException e) {
			logger.error("",e);
			throw new ApplicationException("error.getting.provinces",e);
		} catch (Exception e) {
			logger.error("",e);
			throw new ApplicationException("error.getting.provinces",e);
		}
	}
	
	public List<ProvinceDTO> getProvincesDTO() throws ApplicationException, RemoteException {
		try {
			return commonQueriesServiceEJB.getProvincesDTO();
		} catch (RemoteException e) {
			logger.error("",e);
			throw new ApplicationException("error.getting.provinces",e);
		} catch (Exception e) {
			logger.error("",e);
			throw new ApplicationException("error.getting.provinces",e);
		}
	}
	
	/**
	 * Only remote failures are wrapped. Other exceptions escape unchanged, as they do from the
	 * other sucursal lookups in this class, which have no wrapping at all.
	 */
	public List getSucursales() throws Exception, RemoteException{
		try{
			return commonQueriesServiceEJB.getSucursales();
		}catch(RemoteException e){
			logger.error("",e);
			throw new ApplicationException("error.getting.sucursale",e);
		}		
	}

	public List getFuncionesPorComponente(String componentId) throws RemoteException, Exception {
		// No try block; the component id goes to the stub unchanged and any failure propagates as
		// thrown.
		return commonQueriesServiceEJB.getFuncionesPorComponente(componentId);
	}
	
	public List getCampaigns() throws ApplicationException, RemoteException {
		try {
			return commonQueriesServiceEJB.getCampaigns();
		} catch (RemoteException e) {
			logger.error("",e);
			throw new ApplicationException("error.getting.campaigns",e);
		} catch (Exception e) {
			logger.error("",e);
			throw new ApplicationException("error.getting.campaigns",e);
		}
	}
	
	public Date getCurrentDate() throws RemoteException
	{  
		// The date comes from the remote service, not the local clock. No wrapping is applied, and
		// RemoteException is the only checked exception that can escape.
		return commonQueriesServiceEJB.getCurrentDate();
	}
    
	public Date getCurrentTime()throws RemoteException
	{   
		// Same as getCurrentDate but calls the stub's time query; the two are separate remote
		// calls, so their values can come from different moments.
		return commonQueriesServiceEJB.getCurrentTime();
	}
	
	public String getAccountTypeCodeForCBank (String systemName, String systemCode) throws RemoteException
	{
		try
		{
			// Any failure, RemoteException included, is logged and replaced by a new
			// RemoteException that carries only the original message. The cause is not attached,
			// so the full stack trace survives only in the log, and a failure whose message is
			// null yields a RemoteException with a null detail message.
			return commonQueriesServiceEJB.getAccountTypeCodeForCBank(systemName, systemCode);
		}
		catch (Exception e)
		{
			logger.error("", e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public String getAccountTypeCodeForSystem (String systemName, String cbankCode) throws RemoteException
	{
		try
		{
			// Takes the system name together with a cbank code instead of a system code; failures
			// are handled exactly as in getAccountTypeCodeForCBank.
			return commonQueriesServiceEJB.getAccountTypeCodeForSystem(systemName, cbankCode);
		}
		catch (Exception e)
		{
			logger.error("", e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public List getRegions() throws RemoteException
	{
		try
		{
			// Log-and-rethrow as a message-only RemoteException, the same as the account-type
			// lookups. An empty list is returned as is.
			return commonQueriesServiceEJB.getRegions();
		}
		catch (Exception e)
		{
			logger.error("", e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public List getZones() throws RemoteException
	{
		try
		{
			// Same handling as getRegions, with a separate stub call.
			return commonQueriesServiceEJB.getZones();
		}
		catch (Exception e)
		{
			logger.error("", e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public boolean esSucursalHabilitada(String sucursalCode) throws RemoteException
	{
		try
		{
			// The boolean comes only from the stub, and any exception becomes a RemoteException. A
			// failure therefore never shows up as false; callers must treat the exception, not the
			// return value, as the error signal.
			return commonQueriesServiceEJB.esSucursalHabilitada(sucursalCode);
		}
		catch (Exception e)
		{
			logger.error("", e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public boolean sucursalTieneCajeroAutomatico(String sucursalCode) throws RemoteException
	{
		try
		{
			// Same rule as esSucursalHabilitada: false means the stub answered false, never that
			// the call failed.
			return commonQueriesServiceEJB.sucursalTieneCajeroAutomatico(sucursalCode);
		}
		catch (Exception e)
		{
			logger.error("", e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public List serchAllNotWorkableDayBetweenDate(Date sinceDate, Date untilDate) throws Exception, RemoteException{
		// Both dates go to the remote service unchanged. No check that sinceDate precedes
		// untilDate is made here, and exceptions pass through unwrapped.
		return commonQueriesServiceEJB.serchAllNotWorkableDayBetweenDate(sinceDate, untilDate);
		}

	public Map getComponentsFromPackage(String pkgId)
			throws ApplicationException, RemoteException {
		try{
			// Although ApplicationException is declared, every failure, including an
			// ApplicationException from the stub, leaves as a message-only RemoteException after
			// being logged.
			return (commonQueriesServiceEJB.getComponentsFromPackage(pkgId));
		}catch (Exception e){
			logger.error("",e);
			throw new RemoteException(e.getMessage());
		}
	}

    public List getPerfilesOperadoresAdministracion() throws Exception, RemoteException{
    	// This and the next three profile queries forward with no handling; each calls a different
    	// stub method and returns that list unchanged.
    	return commonQueriesServiceEJB.getPerfilesOperadoresAdministracion();
    }

    public List getPerfilesOperadoresAdministracionFirmantes() throws Exception, RemoteException{
    	return commonQueriesServiceEJB.getPerfilesOperadoresAdministracionFirmantes();
    }

    public List getPerfilesOperadoresNoAdministracion() throws Exception, RemoteException{
    	return commonQueriesServiceEJB.getPerfilesOperadoresNoAdministracion();
    }

    public List getPerfilesOperadoresNoAdministracionFirmantes() throws Exception, RemoteException{
    	return commonQueriesServiceEJB.getPerfilesOperadoresNoAdministracionFirmantes();
    }

   	public List getAdhesiones(Long tipoAdherente)throws Exception, RemoteException {
        // The Long is forwarded boxed, so a null tipoAdherente reaches the stub rather than
        // failing here.
        return commonQueriesServiceEJB.getAdhesiones(tipoAdherente);
    }

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getSucursal(java.lang.String)
	 */
	public Map getSucursal(String codigoSucursal) throws Exception,
			RemoteException {
		// The Map is returned as the stub builds it; this delegate does not inspect it.
		return commonQueriesServiceEJB.getSucursal(codigoSucursal);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getBanco(java.lang.Long)
	 */
	public Map getBanco(Long bankId) throws Exception, RemoteException {
		// Pass-through with no handling; a null bankId is forwarded as is.
		return commonQueriesServiceEJB.getBanco(bankId);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTiposEstadosOperacion()
	 */
	public List getTiposEstadosOperacion() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTiposEstadosOperacion();
	}

	/**
	 * Devuelve la lista de tipos de operaciones
	 * @throws Exception
	 * @throws RemoteException
	 */
	public List getTiposOperacion() throws Exception, RemoteException {
		// Raw-list counterpart of getTiposOperacionDTO; the two call different stub methods.
		return commonQueriesServiceEJB.getTiposOperacion();		
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getSucursalByID(java.lang.String)
	 */
	public Map getSucursalByID(String id) throws Exception, RemoteException {
		// getSucursal, getSucursalByID and getSucursalByCode each call their own stub method; this
		// delegate adds nothing to tell them apart.
		return commonQueriesServiceEJB.getSucursalByID(id);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getEstadoCivilTypes()
	 */
	public List getEstadoCivilTypes() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getEstadoCivilTypes();
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getPaises()
	 */
	public List getPaises() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getPaises();
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getActividades()
	 */
	public List getActividades() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getActividades();
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getActividadesCabal()
	 */
	public List getActividadesCabal() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getActividadesCabal();
	}

	public Map getSucursalByCode(String codigoSucursal) throws Exception,
			RemoteException {
		// Same String parameter type as getSucursal and getSucursalByID, so passing a value to the
		// wrong one of the three still compiles.
		return commonQueriesServiceEJB.getSucursalByCode(codigoSucursal);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getEstadosCheques()
	 */
	public List getEstadosCheques() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getEstadosCheques();
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTiposOperacionesDif()
	 */
	public List getTiposOperacionesDif() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTiposOperacionesDif();
	}
	
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTipoDocumento(java.lang.String)
	 */
	public TipoDocumentoDTO getTipoDocumento(String codigo) throws Exception, RemoteException {
		// Returns a single DTO exactly as the stub returns it, null included; no failure is
		// converted here.
		return commonQueriesServiceEJB.getTipoDocumento(codigo);
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTiposDomicilio()
	 */
	public List getTiposDomicilio() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTiposDomicilio();
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTiposTelefono()
	 */
	public List getTiposTelefono() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTiposTelefono();			
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getUsosMail()
	 */
	public List getUsosMail() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getUsosMail();
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTiposDatosAdicionales()
	 */
	public List getTiposDatosAdicionales() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTiposDatosAdicionales();
	}
	
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTiposResumenesComercios()
	 */
	public List getTiposResumenesComercios() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTiposResumenesComercios();
	}

	
	/**
	 * Devuelve la lista de tipos de cobertura para seguro de combinado familiar
	 * @throws Exception
	 * @throws RemoteException
	 */
	public List getTipoCoberturaCombinadoFamiliar() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTipoCoberturaCombinadoFamiliar();		
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTipoOperacion(java.lang.Long)
	 */
	public TipoOperacionDTO getTipoOperacion(Long codigo) throws Exception,
			RemoteException {
		// The Long code is forwarded boxed without a null check.
		return commonQueriesServiceEJB.getTipoOperacion(codigo);
	}

	/**
	 * Obtiene el próximo día habil tomando como fecha de referencia la pasada por parámetro.
	 * @param fecha
	 * @throws Exception
	 * @throws RemoteException
	 */
	public Date getProximoDiaHabil(Date fecha) throws Exception, RemoteException {
		// The working-day calculation is done entirely by the remote service from the given
		// reference date.
		return commonQueriesServiceEJB.getProximoDiaHabil(fecha);
	}

	public List getTarjetaDebitoClase() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTarjetaDebitoClase();
	}

	public List<CertificadoPlazoFijoDTO> getPlazosFijos(String claveBUP) throws Exception{
		// Declares only Exception. RemoteException is a subclass of it, so remote failures still
		// propagate unchanged.
		return commonQueriesServiceEJB.getPlazosFijos(claveBUP);
	}
	
	/**
	 * Obtiene las cuentas pasivas asociadas a la clave BUP pasada por par&aacute;metro.
	 * @return	Una lista con las cuentas pasivas encontradas
	 * @throws Exception
	 */
	public List<CuentaPasivaDTO> getCuentasPasivas(String claveBup) throws Exception{
		// The claveBup key is forwarded unchecked; the list and its element type come straight
		// from the stub.
		return commonQueriesServiceEJB.getCuentasPasivas(claveBup);
	} 
	
	/**
	 * Obtiene informaci&oacute;n acerca de si el titular participa de la promo mundial.
	 * @param claveBup
	 * @throws Exception
	 */
	public Integer getPromoMundial(String claveBup) throws Exception {
		// The Integer is returned boxed, so a null from the stub reaches the caller as null.
		return commonQueriesServiceEJB.getPromoMundial(claveBup);
	}

	public String getAdherenteMail(String idMainframe) throws Exception, RemoteException{
		return commonQueriesServiceEJB.getAdherenteMail(idMainframe);
	}

	/**
	 * Obtiene el código de moneda de la AFIP equivalente al código
	 * de moneda de la banca.
	 */
	public Long getMonedaAFIP(Long codigoBanca) throws Exception {
		// The mapping from the banca code to the AFIP code is done entirely by the remote service.
		return commonQueriesServiceEJB.getMonedaAFIP(codigoBanca);
	}

	public List getTiposVisa() throws Exception, RemoteException {
		return commonQueriesServiceEJB.getTiposVisa();
	}
	
	public List<CuentaTitulosDTO> getCuentasTitulos(String claveBUP) throws Exception, RemoteException{
		return commonQueriesServiceEJB.getCuentasTitulos(claveBUP);
	}

	/**
	 * Returns the value (valor) of a global parameter given its reference key.
	 * @param codigoComponente Reference key - Business PK
	 * @param codigo Code of the global parameter
	 * @return Value of the global parameter
	 */
	public String getParamGlobalBancaValor(
			String codigoComponente,
			String codigo) throws Exception, RemoteException {
		// Both arguments are Strings and are passed in the order component code, then parameter
		// code; a swapped call would still compile.
		return commonQueriesServiceEJB.getParamGlobalBancaValor(codigoComponente, codigo);
	}
	
	/**
	 * Devuelve el c&oacute;digo de la sucursal de un adherente.
	 * @param idAdherente
	 * @return C&oacute;digo de la sucursal.
	 */
	public String getAdherenteSucursal(Long idAdherente)throws Exception,RemoteException{
		// The sucursal code is looked up remotely from the adherente id; nothing is cached here.
		return commonQueriesServiceEJB.getAdherenteSucursal(idAdherente);
		
	}

	public List getTipoTituPlazoActivos() throws Exception{
		// Pass-through declaring only Exception, like getPlazosFijos.
		return commonQueriesServiceEJB.getTipoTituPlazoActivos();
	}

	public List getTipoTituAgrupantesActivos(boolean titulos, boolean acciones) throws Exception{
		// The two boolean flags are forwarded positionally as titulos, then acciones; a swapped
		// call still compiles.
		return commonQueriesServiceEJB.getTipoTituAgrupantesActivos(titulos, acciones);
	}
	
   /**
    * Recupera todas las sucursales disponibles
    *
    * @return Coleccion con todas las sucursales
    * @throws Exception en caso de error
    * @throws RemoteException en caso de error
    */
	public List<SucursalDTO> getSucursalesAll() throws Exception, RemoteException{
		// Typed counterpart of getSucursales, but with no wrapping: failures reach the caller
		// unchanged.
		return commonQueriesServiceEJB.getSucursalesAll();
	}
	
	public List searchAllNotWorkableDayNotWeekend(Date sinceDate, Date untilDate) throws Exception, RemoteException{
		// Forwards the same date range as serchAllNotWorkableDayBetweenDate, but to a different
		// stub method; no filtering is done locally.
		return commonQueriesServiceEJB.searchAllNotWorkableDayNotWeekend(sinceDate, untilDate);
	}	
	/**
	 * Recupera todas los tipos de operaciones disponibles
	 *
	 * @return Coleccion con todas las operaciones existentes
	 * @throws Exception en caso de error
	 * @throws RemoteException en caso de error
	 */
	public List<TipoOperacionDTO> getTiposOperacionDTO() throws Exception, RemoteException	{
		// Typed list; it and getTiposOperacion each make their own remote call.
		return commonQueriesServiceEJB.getTiposOperacionDTO();		
	}	
	
	/**
	 * Recupera las versiones activas de banca móvil.
	 * @throws Exception en caso de error
	 */
	 public List<VersionBancaMovilDTO> getVersionesActivasBM() throws Exception{
		 // Declares only Exception; the list is returned exactly as the stub gives it.
		 return commonQueriesServiceEJB.getVersionesActivasBM();
	 }
	 
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#searchLogUsuarios(java.lang.Long, java.util.Map)
	 */
	public List<LogUsuariosDTO> searchLogUsuarios(Long operadorId,
			Map loggerMap) throws Exception {           
		// loggerMap is forwarded without being read or changed here.
		return commonQueriesServiceEJB.searchLogUsuarios(operadorId, loggerMap);
	}
	
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.banca.service.utilities.CommonQueriesService#getTiposMotivosBajaUsuario(java.util.Map)
	 */
	public List<TiposMotivoBajaUsuariosDTO> getTiposMotivosBajaUsuario(Map loggerMap) throws Exception{
		// As in searchLogUsuarios, the map goes to the stub untouched.
		return commonQueriesServiceEJB.getTiposMotivosBajaUsuario(loggerMap); 
	}

	/**
	 * Recupera los tipos de documentos, incluyendo o no los de personas jurídicas
	 *
	 * @return Coleccion con los tipos de documentos
	 * @throws Exception en caso de error
	 * @throws RemoteException en caso de error
	 */
	public List<TipoDocumentoDTO> getDocumentTypesDTO(Boolean conPersonaJuridica,Map loggerMap) throws Exception, RemoteException
	{
		// The Boolean is passed boxed, so a null conPersonaJuridica is forwarded without an
		// unboxing failure in this delegate.
		return commonQueriesServiceEJB.getDocumentTypesDTO(conPersonaJuridica,loggerMap);
	}
	
	/**
	 * Obtiene las equivalencias de los tipos de cuenta.
	 * @throws Exception Si se genera algún error
	 */
	public List<AccountTypeEquivalence> getAccountTypeEquivalences() throws Exception{
		// Unguarded pass-through; any exception, RemoteException included, reaches the caller
		// unchanged.
		return	commonQueriesServiceEJB.getAccountTypeEquivalences();
	}
}
