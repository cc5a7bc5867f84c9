/*
 * Answers reference-data lookups for the banking application through a stateless EJB that is
 * reachable under a local and a remote JNDI name. The lookups cover document types, provinces,
 * branches, currencies, packages and their components, operator profiles, holidays, alert
 * bookkeeping and several BIP tables. Most methods query through the inherited PersistenceService
 * helpers (executeQuery, select, get, retrieveByBusinessPK) using the injected entity manager,
 * filter the entities in memory and turn each one into a HashMap or a DTO. The BIP readers instead
 * open a prepared statement, map each row to a DTO and close the statement and result set in a
 * finally block. Most failures are logged with a common prefix and rethrown. The alert, mail,
 * parameter and schedule helpers catch the failure and return a default value or nothing.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.app.utilities.BancaExternaPreparedStatement;
import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.MapComparator;
import com.dorberio.cbank.domain.address.TipoDomicilio;
import com.dorberio.cbank.domain.adherente.ActividadPpal;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.alertas.AlertExecutionRegistry;
import com.dorberio.cbank.domain.alertas.TipoAlerta;
import com.dorberio.cbank.domain.banca.movil.VersionBancaMovil;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Bank;
import com.dorberio.cbank.domain.bank.NotWorkableDay;
import com.dorberio.cbank.domain.bank.Region;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.bank.Zone;
import com.dorberio.cbank.domain.comercios.TipoResumenComercio;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionType;
import com.dorberio.cbank.domain.component.Package;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.diferidos.EstadoCheque;
import com.dorberio.cbank.domain.diferidos.TipoOperDif;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.CoberturaDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.plazofijo.CertificadoPlazoFijoDTO;
import com.dorberio.cbank.domain.plazofijo.CuentaPasivaDTO;
import com.dorberio.cbank.domain.plazofijo.CuentaTitulosDTO;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.schedule.ScheduleMessageType;
import com.dorberio.cbank.domain.seguros.TipoCoberturaCombinadoFamiliar;
import com.dorberio.cbank.domain.tarjetas.precargadas.ActividadCabal;
import com.dorberio.cbank.domain.tarjetas.precargadas.EstadoCivil;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.bancocredicoop.banca.auditoria.AuditoriaBeanFieldEquivalencia;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.cbank.domain.dto.comercios.TipoResumenComerciosDTO;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.datospersonales.TipoDatoAdicional;
import coop.bancocredicoop.domain.datospersonales.TipoTelefono;
import coop.bancocredicoop.domain.datospersonales.UsoMail;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.domain.general.ParametroGlobalBanca;
import coop.bancocredicoop.domain.location.ProvinceDTO;
import coop.bancocredicoop.domain.tarjeta.debito.TarjetaDebitoClase;
import coop.bancocredicoop.domain.titulos.TipoTituAgrupante;
import coop.bancocredicoop.domain.titulos.TipoTituPlazo;
import coop.bancocredicoop.dto.adherente.TipoDocumentoDTO;
import coop.bancocredicoop.dto.logger.LogUsuariosDTO;
import coop.bancocredicoop.dto.seguridad.TiposMotivoBajaUsuariosDTO;
import coop.bancocredicoop.banca.domain.seguridad.TiposMotivoBajaUsuarios;
import com.dorberio.cbank.services.logger.LogUsuarios;
import coop.bancocredicoop.dto.banca.movil.VersionBancaMovilDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;
import coop.bancocredicoop.dto.sucursales.SucursalDTO;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoImporteClaseDTO;
import coop.bancocredicoop.dto.titulos.TipoTituAgrupanteDTO;
import coop.bancocredicoop.dto.titulos.TipoTituPlazoDTO;
import coop.credicoop.banca.domain.location.Pais;
import coop.credicoop.banca.domain.location.Province;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Transactions are container-managed. A public method with no TransactionAttribute of its own gets
 * the EJB default REQUIRED and joins the caller's transaction. Methods marked REQUIRES_NEW run in
 * a transaction of their own that commits or rolls back independently of the caller's. Methods
 * marked NOT_SUPPORTED, such as the JDBC readers, run with any caller transaction suspended.
 */
@Stateless						   
@Remote (CommonQueriesService.class)
@Local  (CommonQueriesServiceLocal.class)
@RemoteBinding  (jndiBinding="CommonQueriesServiceEJB/remote")
@LocalBinding   (jndiBinding="CommonQueriesServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class CommonQueriesServiceEJB extends PersistenceService implements CommonQueriesService, CommonQueriesServiceLocal 
{

	// Prefix put before most error and info messages written by this bean. It is a static,
	// non-final field, so one value is shared by every instance in the container.
	private static String LOG_HEAD = "bcclbiservices - ";
	
	private static Logger logger = Logger.getLogger(CommonQueriesServiceEJB.class);
	
	// Entity manager for persistence unit A0, injected by the container. Every JPA-backed method
	// passes it to the inherited helpers, so the calls made inside one transaction read through
	// the same persistence context.
	@PersistenceContext(unitName="A0")
    private EntityManager entityManager;
	
	/**
	 * Obtiene todos los tipos de documento
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List getDocumentTypes () throws Exception {

		try {
			// Loads every TipoDocumento with no query filter and drops the one whose business key
			// prints as "00". The rest are converted to maps. The result stays null, not empty,
			// when the table has no rows, so callers must check for null.
			List lista = executeQuery(entityManager, new Query(TipoDocumento.class),false);
			List res = null;
			if ((lista != null) && !lista.isEmpty()) {

		    	res = new LinkedList();
		    	for (Iterator i = lista.iterator(); i.hasNext();) {
					
		    		Object ref = i.next();
		    		TipoDocumento tipoDoc = (TipoDocumento) ref;
		    		if(!tipoDoc.getBusinessPK().toString().equals("00"))
		    			res.add(tipoDoc.toHashMap());
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			// Rethrown unchanged after logging, so callers see the original exception type. The
			// same log-and-rethrow shape repeats in most of the lookups below.
			throw ex;

		}
	}
	
	/**
	 * Obtiene el tipo de documento 'Cedula de Identidad'
	 * @return
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public String getDocumentTypeCedulaIdentidad() throws Exception 
	{
		// Fixed code returned without touching the database. Because the method is NOT_SUPPORTED,
		// calling it never starts or joins a transaction.
		return "04";
	}
	
	
	/**
	 * Obtiene todos las provincias
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getProvinces() throws Exception 
	{

		try {
			// Every Province becomes a map, in query order. As with the other map-returning
			// lookups here, an empty table yields null rather than an empty list.
			List lista = executeQuery(entityManager, new Query(Province.class),false);
			List res = null;
			if ((lista != null) && !lista.isEmpty()) {

		    	res = new LinkedList();
		    	for (Iterator i = lista.iterator(); i.hasNext();) {
		    		
		    		res.add(((Province) i.next()).toHashMap());
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;

		}
	}
	
	/**
	 * Obtiene todos las provincias
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<ProvinceDTO> getProvincesDTO() throws Exception 
	{
		try
		{
			List<?> lista = executeQuery(entityManager, new Query(Province.class),false);
			// Unlike getProvinces, the list is created before the emptiness check, so an empty
			// table gives an empty list and never null. Each province is converted with toDTO
			// instead of toHashMap.
			List<ProvinceDTO> res = new ArrayList<ProvinceDTO>();
			if ((lista != null) && !lista.isEmpty())
			{
		    	for (Iterator<?> i = lista.iterator(); i.hasNext();)
		    	{
		    		res.add(((Province) i.next()).toDTO());
		    	}
			}
			return res;
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
	}
	

	/**
	 * Obtiene la provincia emisora por defecto
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getProvinciaEmisoraDefault() throws Exception 
	{

		// Constant code returned without a query, so every call gives the same value.
		return "00";
	}
	
	
	/**
	 * Obtiene los tipos de Adhesiones según el Tipo Adherente
	 * @param tipoAdherente
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getAdhesiones (Long tipoAdherente) throws Exception
	{
		
		try {
			// Reads the whole Adhesion table and filters it in memory, keeping only the rows whose
			// adherent-type business key equals tipoAdherente. Null comes back when the table is
			// empty. An empty list comes back when rows exist but none match.
			List lista = executeQuery(entityManager, new Query(Adhesion.class),false);
			List res = null;
			if ((lista != null) && !lista.isEmpty()) {

		    	res = new LinkedList();
		    	for (Iterator i = lista.iterator(); i.hasNext();) {

		    		Adhesion adhesion = (Adhesion) i.next();
			    	if (adhesion.getAdherentTypeBusinessPK().equals(tipoAdherente))
			    		res.add(adhesion.toHashMap());
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;

		}
	}
	
	/**
	 * Devuelve todas las sucursales 
	 * @return
	 * @throws Exception
	 */ 
	@Override
	@SuppressWarnings("unchecked")
	public List getSucursales() throws Exception 
	{
		try {
			HashMap  parameters = new HashMap();
			// Named-query parameter. sucursal.find.by.type selects only the branches whose type
			// equals 1.
			parameters.put("tipoSucursal", new Long(1));

			List lista = select(entityManager, "sucursal.find.by.type", parameters);
			List res = null;
		    if((lista != null) && !lista.isEmpty()) 
		    {
		    	res = new LinkedList();
		    	for (Iterator i = lista.iterator(); i.hasNext();) 
		    	{
		    		res.add(((Sucursal) i.next()).toHashMap());
		    	}
		    }
			
		    // Sorts the converted maps by their "code_description" entry using HashMapComparator
		    // before returning them.
		    Collections.sort(res, new HashMapComparator("code_description"));
	    	return res;
		    
		} 
		catch (Exception ex) 
		{
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Devuelve todas las sucursales 
	 * @return
	 * @throws Exception
	 */ 
	@Override
	@SuppressWarnings("unchecked")
	public List getSucursalesAll() throws Exception 
	{			
		try 
		{
			// Unlike getSucursales, there is no type filter and no sort. Every Sucursal is
			// converted to a SucursalDTO in query order, and the result is null when the table
			// holds no branches.
			List sucursales = executeQuery(entityManager, new Query(Sucursal.class),false);
			List<SucursalDTO> result = null;
			if((sucursales !=null) && !sucursales.isEmpty()) 
			{
				result = new LinkedList<>();
				for (Object o : sucursales) 
				{
					Sucursal sucursal = (Sucursal) o;
					SucursalDTO sucursalDTO = sucursal.toDTO();
					result.add(sucursalDTO);
				}
			}
			return result;
		} 
		catch (Exception e) 
		{
			logger.error(LOG_HEAD + e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * Lista de tipos de documentos físicos
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPhisicalDocumentTypes() throws Exception {

		try {
			List lista = executeQuery(entityManager, new Query(TipoDocumento.class),false);
			LinkedList res = null;
			if ((lista != null) && !lista.isEmpty()) {

		    	res = new LinkedList();
		    	for (Iterator i = lista.iterator(); i.hasNext();) {

		    		TipoDocumento documento = (TipoDocumento) i.next();
		    		// Keeps only document types whose business key, parsed as an integer, lies
		    		// strictly between 0 and 19, that is 1 to 18. For example, "04" parses to 4
		    		// and is kept, while "00" and "19" are dropped. A key that does not parse as
		    		// an integer raises NumberFormatException, which is logged and rethrown.
		    		if ((Integer.parseInt(documento.getBusinessPK().toString()) > 0) && 
			    		(Integer.parseInt(documento.getBusinessPK().toString()) < 19)) {

				    	res.add(documento.toHashMap());
		    		}
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;

		}
	}
	
	/**
	 * Lista de tipos de documentos para Login
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getDocumentTypesForLogin() throws Exception {

		try {
			// Uses the named query tipodocumento.personafisica instead of loading the whole table.
			// The "00" key is still filtered out. The list is created up front, so an empty query
			// result gives an empty list, not null.
			List lista = select(entityManager, "tipodocumento.personafisica");
			List res = null;
			res = new LinkedList();
			if ((lista != null) && !lista.isEmpty()) {

		    	for (Iterator i = lista.iterator(); i.hasNext();) {

		    		TipoDocumento documento = (TipoDocumento) i.next();
		    		if(!documento.getBusinessPK().toString().equals("00"))
				    	res.add(documento.toHashMap());
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;

		}
	}
	
	/**
	 * Lista de monedas
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getMonedas() throws Exception {

		try {

			List<Currency> lista = executeQuery(entityManager, new Query(Currency.class),false);
			List res = null;
			if ((lista != null) && !lista.isEmpty()) {

		    	res = new LinkedList();
		    	for (Iterator i = lista.iterator(); i.hasNext();) {
		    		
		    		res.add(((Currency) i.next()).toHashMap());
		    	}
		    	// The sort runs only inside the non-empty branch and orders by each map's "symbol"
		    	// entry. When there are no currencies, the method returns null.
		    	Collections.sort(res, new HashMapComparator("symbol"));
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;

		}
	}

	/**
	 * Lista de tipos de adherentes (Personal Banking, Empresas, etc)
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getAdherentTypes() throws Exception {

		try {
			List lista = executeQuery(entityManager, new Query(AdherentType.class),false);
			List res = null;
			if (( lista != null) && !lista.isEmpty()) {

		    	// Returns every adherent type as a map except the one whose business key equals
		    	// PKConstants.TIPO_ADHERENTE_EMPLEADO. The list comes from CollectionFactory and
		    	// is null when the table is empty.
		    	res = CollectionFactory.createList();
		    	for (Iterator i = lista.iterator(); i.hasNext();) {
		    		
		    		AdherentType tipo = (AdherentType) i.next();
		    		if (!tipo.getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPLEADO)) {
		    			
				    	res.add(tipo.toHashMap());
		    		}
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;

		}
	}
	
	/**
	 * Lista de tipos de adherentes filtrada segun la sucursal
	 * @param sucursal
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getAdherentTypesBySucursal(final String sucursal) throws Exception {

		try {
			// Starts from getAdherentTypes, so the employee type is already excluded, and then
			// filters that same list in place.
			List lista = getAdherentTypes();
					
			CollectionUtils.filter(lista, new Predicate() {
				@Override
				public boolean evaluate(Object object) {
					Map map = (Map)object;
					// Keeps every map except the one whose "businessPK" entry equals the string
					// "2"; that entry survives only when sucursal is exactly "400". For example,
					// sucursal "400" keeps all types and sucursal "12" drops type "2". The
					// comparison is on strings, so the exclusion applies only when the map holds
					// businessPK as a String.
					if ( map.get("businessPK").equals("2") )
						if ( !sucursal.equals(String.valueOf(400)) )
							return false;
					
					return true;
				}
			});
			
			
			return lista;
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;

		}
	}

	/**
	 * retrieve campañas para un paquete
	 * @param packageId
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getCampaigns(String packageId) throws Exception {
		
		List result = new LinkedList();
		try {
			
			// Long.decode accepts decimal, hexadecimal with 0x or #, and octal with a leading 0,
			// so "010" is read as 8, not 10. A non-numeric id throws NumberFormatException, which
			// is logged and rethrown.
			Package paquete = (Package) get(entityManager, Package.class, Long.decode(packageId));
			Set campanias = paquete.getCampaigns();
			if ((campanias != null) && !campanias.isEmpty()) {
				
				Iterator i = campanias.iterator();
				while (i.hasNext()) {
					
					Promotion promotion = (Promotion) i.next();
					// Solo se agregan las promociones cuya fecha de expiracion sea posterior a la actual
					if (promotion.getExpirationDate().after(new Date())) {
						
						result.add(promotion.toHashMap());
					}
				}
				
				// Sorts by the "description" entry of each promotion map. When the package has no
				// campaigns, the empty list created before the try is returned.
				Collections.sort(result, new HashMapComparator("description"));
			}
			return result;
		} 
		catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * retrieve todas las campañas 
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getCampaigns() throws Exception {
		
		List result = new LinkedList();
		try {
			// Reads every Promotion and keeps those whose active field is null and whose
			// expiration date is later than now. Any promotion with a non-null active value is
			// left out, whatever that value is. The result is sorted by "description" and is
			// empty, never null, when nothing qualifies.
			List campanias = executeQuery(entityManager, new Query(Promotion.class), false);
			if ((campanias != null) && !campanias.isEmpty()) {

				result = new LinkedList();
				Iterator i = campanias.iterator();
				while (i.hasNext()) {
					
					Promotion promotion = (Promotion) i.next();
					if ((promotion.getActive() == null)
					    && promotion.getExpirationDate().after(new Date())) {

						result.add(promotion.toHashMap());
					}
				}
				
				Collections.sort(result, new HashMapComparator("description"));
			}

			return result;
		} catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}

	}

	/**
	 * Obtiene la fecha actual.
	 * @return
	 */
	@Override
	public Date getCurrentDate() {

		// Truncates the current instant to midnight in the JVM default time zone by zeroing the
		// milliseconds, seconds, minutes and hour of day. For example, 15:42:07.315 becomes
		// 00:00:00.000 of the same day.
		Calendar todayCalendar = Calendar.getInstance();

		todayCalendar.set(Calendar.MILLISECOND, 0);
		todayCalendar.set(Calendar.SECOND, 0);
		todayCalendar.set(Calendar.MINUTE, 0);
		todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
		Date currentDate = todayCalendar.getTime();

		return currentDate;
	}

	// Returns the current instant with its time of day intact, unlike getCurrentDate.
	@Override
	public Date getCurrentTime() {

		return new Date();
	}
	
	/**
	 * Obtiene todos los componentes basicos y opcionales para el paquete del ID especificado
	 * @param pkgId
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map getComponentsFromPackage(String pkgId) throws Exception {

		// Always returns a map with both keys "basic_components" and "optional_components", each
		// holding a list sorted by "name". When the package or its component set is null, both
		// lists stay empty rather than null. The id is parsed with new Long, so only a decimal
		// string is accepted.
		Map componentesDelPaquete = new HashMap();
		try {
			Package paquete = (Package) get(entityManager, Package.class, new Long(pkgId));

			List componentesBasicos = new LinkedList();
			List componentesOpcionales = new LinkedList();
			if ((paquete != null) && (paquete.getPackageComponents() != null)) {
				
				Iterator iter = paquete.getPackageComponents().iterator();
				while (iter.hasNext()) {
					
					PackageComponent packageComponent = (PackageComponent) iter.next();
					// A package component counts only when its component is enabled and the
					// package component itself has no expiration date. It then goes to the basic
					// list if it is not optional, and to the optional list otherwise.
					if (packageComponent.getComponent().getEnabled() && (packageComponent.getExpirationDate() == null)) {

						if (!packageComponent.getOptional()) {
							
							componentesBasicos.add(packageComponent.toHashMap());
						} 
						else {
							
							componentesOpcionales.add(packageComponent.toHashMap());
						}
					}
				}
			}
			Collections.sort(componentesBasicos, new HashMapComparator("name"));
			Collections.sort(componentesOpcionales, new HashMapComparator("name"));

			componentesDelPaquete.put("basic_components", componentesBasicos);
			componentesDelPaquete.put("optional_components", componentesOpcionales);

			return componentesDelPaquete;

		} 
		catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Obtiene todos los componentes basicos para el paquete del ID especificado
	 * @param pkgId
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getBasicComponentsFromPackage(String pkgId) throws Exception {

		List result = null;
		try {
			// Applies the same selection as the basic half of getComponentsFromPackage but returns
			// a bare list. The result is null when the package or its component set is null, and
			// empty when none qualify.
			Package paquete = (Package) get(entityManager, Package.class, new Long(pkgId));

			if ((paquete != null) && (paquete.getPackageComponents() != null)) {
				
				result = new LinkedList();
				Iterator iter = paquete.getPackageComponents().iterator();
				while (iter.hasNext()) {
					
					PackageComponent packageComponent = (PackageComponent) iter.next();
					if (!packageComponent.getOptional() && packageComponent.getComponent().getEnabled() &&
					    (packageComponent.getExpirationDate() == null)) {

						result.add(packageComponent.toHashMap());
					}
				}
			}
			// result is null when the package or its components are missing.
			if (result != null)
				Collections.sort(result, new HashMapComparator("name"));
			return result;

		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Obtiene todos los componentes opcionales para el paquete del ID especificado 
	 * @param pkgId
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getOptionalComponentsFromPackage(String pkgId) throws Exception {

		List result = null;
		String executorName = "CommonQueriesEJB.getOptionalComponentsFromPackage";
		try {
			
			// Parses the id with Long.decode, unlike getBasicComponentsFromPackage. So "0x1A" or
			// "#1A" means 26 here but throws NumberFormatException there.
			Package paquete = (Package) get(entityManager, Package.class, Long.decode(pkgId));
			if ((paquete != null) && (paquete.getPackageComponents() != null)) {
				
				result = new LinkedList();
				Iterator iter = paquete.getPackageComponents().iterator();
				while (iter.hasNext()) {
					
					PackageComponent packageComponent = (PackageComponent) iter.next();
					if (packageComponent.getOptional() &&
					    packageComponent.getComponent().getEnabled() &&
					    (packageComponent.getExpirationDate() == null)) {

						result.add(packageComponent.toHashMap());
					}
				}
			}
			// Same as above: a null package or component set leaves result null.
			if (result != null)
				Collections.sort(result, new HashMapComparator("name"));
			return result;

		} 
		catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	

	/**
	 * Obtiene todos los paquetes
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPackages() throws Exception {

		List result = new LinkedList();

		try {
			// Converts every Package without any enabled or expiration filter. The result is
			// created before the query, so an empty or null query result gives an empty list.
			List packages = executeQuery(entityManager, new Query(Package.class),false);
			if (packages != null) {

				Iterator it = packages.iterator();
				while (it.hasNext()) {					
					
					com.dorberio.cbank.domain.component.Package paquete = (com.dorberio.cbank.domain.component.Package) it.next();
					result.add(paquete.toHashMap());
				}
			}
			return result;

		} catch (Exception ex) {
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Obtiene todos los paquetes disponibles para un tipo de adherente
	 * @param adherentTypeID
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPackagesToAdherentType(String adherentTypeID) throws Exception {

		List result = null;
		try {
			// Looks the type up by business key after normalising the id through Long.decode and
			// back to a decimal string. So "07" searches for "7", while a leading zero switches to
			// octal, and "010" searches for "8".
			AdherentType adherentType =
			    retrieveByBusinessPK(entityManager, AdherentType.class, Long.decode(adherentTypeID).toString());

			if (adherentType.getPackages() != null) {
				
				result = new LinkedList();
				Iterator iter = adherentType.getPackages().iterator();

				while (iter.hasNext()) {
					Package pkg = (Package) iter.next();
					// A package qualifies when its enabled flag is exactly Boolean.TRUE and its
					// expiration date is absent or later than now. It is then added once, at its
					// first component that is enabled and has no expiration date. The break stops
					// further checks, so no package appears twice.
					if (Boolean.TRUE.equals(pkg.getEnabled()) && ((pkg.getExpirationDate() == null) ||
					    pkg.getExpirationDate().after(new Date()))) {
						
						Collection packComponentes = pkg.getPackageComponents();
						if (packComponentes != null) {
							Iterator it = packComponentes.iterator();
							while (it.hasNext()) {
								
								PackageComponent component = (PackageComponent) it.next();
								if (component.getComponent().getEnabled() && (component.getExpirationDate() == null)) {
								
									result.add(pkg.toHashMap());
									break;
								}
							}
						}
					} 
				}
			}
			// Null is returned when the adherent type has no package set. An empty list is
			// returned when it has packages but none qualify.
			return result;

		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Obtiene todos los FuncionTypes 
	 * 
	 * @throws Exception if an error occurs while executing the query
	 * @access	public
	 * @return 	java.util.List 
	 * 				Lista que es una coleccion de todas tipos de funcion que obtiene desde la consulta del repositorio 
	 * 				o <code>null</code> si la consulta no devuelve resultados.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getFunctionTypes() throws Exception {

		try {
			
			List lista = executeQuery(entityManager, new Query(FunctionType.class),false);
			List res = null;
			if ((lista != null) && !lista.isEmpty()) {

				res = new LinkedList();
				for (Iterator i = lista.iterator(); i.hasNext();) {
					
					FunctionType functionType = (FunctionType) i.next();
					res.add(functionType.toHashMap());
				}
			}
			return res;

		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene todas las funciones que se relacionan con un componente dado su id 
	 * 
	 * @param 	componentId				Id del componente con el cual voy a obtener la lista de funciones.
	 * @throws Exception if an error occurs while executing the query
	 * @access	public
	 * @return 	java.util.List 
	 * 				Lista que es una coleccion de todas las funciones del componente(con id `componentId`), ordenada por codigo
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getFuncionesPorComponente(String componentId) throws Exception {

		try {
			
			// Loads the component by primary key with a decimal id and maps each of its functions.
			// The sort by each map's "code" entry is what fixes the order, because the functions
			// arrive in whatever order the component's collection yields them.
			Component componente = (Component) get(entityManager, Component.class, new Long(componentId));
			List funciones = null;
			if (componente.getFunctions() != null) {

				funciones = new LinkedList();
				Iterator iter = componente.getFunctions().iterator();
				while (iter.hasNext()) {

					Function funcion = (Function) iter.next();
					funciones.add(funcion.toHashMap());
				}
			}
			Collections.sort (funciones, new HashMapComparator("code"));
			return funciones;

		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Obtiene el codigo de tipo de cuenta para un sistema
	 * Recupera de Equivalencia el codigo segun el sistema dado (CBANK)
	 * @param systemName
	 * @param cbankCode
	 * @return codigo del tipo de cuenta
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public String getAccountTypeCodeForSystem (String systemName, String cbankCode) throws Exception
	{
		try {

			// Defaults to an empty string. That is also the result when no equivalence matches and
			// when the match has no system code, so callers cannot tell these cases apart.
			String code = "";
			HashMap parameters = new HashMap();
			parameters.put("systemName", systemName);
			parameters.put("cbankCode", cbankCode);
			
			// Uses only the first row of equivalence.input, which maps a CBANK code to the named
			// system's code. REQUIRES_NEW runs the lookup in a transaction of its own.
			List list = select(entityManager, "equivalence.input", parameters);			
			if (( list != null ) && !list.isEmpty())
			{				
				AccountTypeEquivalence equivalencia = (AccountTypeEquivalence) list.get(0);
				code = (equivalencia.getSystemCode() != null) ? equivalencia.getSystemCode() : "";
			}
			return code;

		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene de la Base de Datos (Equivalencias) la descripcion según el TipoCuenta recibido
	 * @param systemName
	 * @param systemCode
	 * @return Descripción de la Tipo de Cuenta
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String getAccountTypeDescriptionForSystem (String systemName, String systemCode) throws Exception
	{
		// Works in the opposite direction to getAccountTypeCodeForSystem: equivalence.output
		// matches a system code, and the description of the first match is returned, or "" when
		// there is none. The method carries no Override annotation. getCuentasPasivas calls it
		// directly on this instance once per row.
		try {
			
			List list = null;
			HashMap parameters = new HashMap();
			parameters.put("systemName", systemName);
			parameters.put("systemCode", systemCode); 
			
			list = select(entityManager, "equivalence.output", parameters);			
			if (( list == null ) || list.isEmpty())
				return ""; // Se devuelve vacio si el Tipo de Cuenta no esta en la base de equivalencias
			
			AccountTypeEquivalence equivalencia = (AccountTypeEquivalence) list.get(0);
			
			return (equivalencia.getDescription() != null) ? equivalencia.getDescription() : "";

		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}	
	
	/**
	 * Obtiene el codigo de tipo de cuenta para un sistema
	 * Recupera de Equivalencia el codigo segun el sistema dado (SBL)
	 * @param systemName
	 * @param systemCode
	 * @return codigo del tipo de cuenta
	 * @throws Exception
	 */
	@Override
	public String getAccountTypeCodeForCBank(String systemName, String systemCode) throws Exception {

		try {
			
			// Shares the equivalence.output query with getAccountTypeDescriptionForSystem but
			// returns the CBANK code of the first match. The result is again an empty string when
			// nothing matches or the code is null.
			String code = "";
			Map parameters = new HashMap();
			parameters.put("systemName", systemName);
			parameters.put("systemCode", systemCode); 

			List list = select(entityManager, "equivalence.output", parameters);			
			if (( list != null ) && !list.isEmpty())
			{
				AccountTypeEquivalence equivalencia = (AccountTypeEquivalence) list.get(0);
				code = (equivalencia.getCbankCode() != null) ? equivalencia.getCbankCode() : "";
			}
			return code;

		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtene las regiones 
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getRegions() throws Exception {
		
		try {
			// Always returns a list, which is empty when there are no regions. The list is sorted
			// by each map's "businessPK" entry using HashMapComparator.
			List regiones = executeQuery(entityManager, new Query(Region.class),false);
			List result = new LinkedList();
			if((regiones != null) && !regiones.isEmpty()) {

				for (Iterator i = regiones.iterator(); i.hasNext();) {
					
					result.add(((Region) i.next()).toHashMap());
				}
			}
		    Collections.sort(result, new HashMapComparator("businessPK"));
		    return result;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}

	}
	
	/**
	 * Obtene las zonas
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getZones() throws Exception
	{
		try {
			List zonas = executeQuery(entityManager, new Query(Zone.class),false);
			List result = new LinkedList();
			if((zonas != null) && !zonas.isEmpty()) {

				for (Iterator i = zonas.iterator(); i.hasNext();) {
					
					// Each zone is converted to a map twice, once for the description test and
					// once for the stored entry, so the map that is added is a separate object
					// from the one tested.
					Zone zona = (Zone) i.next();
					// Descarta las zonas sin descripcion
					if(zona.toHashMap().get("description") != null)
						result.add(zona.toHashMap());
				}
			}
		    Collections.sort(result, new HashMapComparator("businessPK"));
		    return result;
		} 
		catch (Exception ex) 
		{
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	

	/**
	 * Obtiene una sucursal para saber el estado de su habilitación
	 * @param sucursalCode
	 * @return
	 * @throws Exception
	 */	
	@Override
	public boolean esSucursalHabilitada(String sucursalCode) throws Exception
	{		
		// Defaults to false, and only a non-null enabled flag on the branch replaces it, so a
		// branch with an unset flag reads as disabled. The code is normalised through a decimal
		// Long, so "0025" looks up business key "25".
		boolean result = false;
		try
		{
			Sucursal sucursal = retrieveByBusinessPK(entityManager, Sucursal.class, new Long(sucursalCode).toString());
			if(sucursal.getEnabled() != null)
				result = sucursal.getEnabled();
			
			return result;
			
		}
		catch (Exception ex)
		{
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	
	}
	

	/**
	 * Obtiene una sucursal para saber si tiene cajero automatico
	 * @param sucursalCode
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean sucursalTieneCajeroAutomatico(String sucursalCode) throws Exception
	{

		// Follows the same pattern as esSucursalHabilitada. The branch is found by its code
		// normalised through Long, and a null automatic-teller flag reads as false.
		boolean result = false;
		try
		{
			Sucursal sucursal = retrieveByBusinessPK(entityManager, Sucursal.class, new Long(sucursalCode).toString());
			if(sucursal.getTieneCajeroAutomatico() != null)
				result = sucursal.getTieneCajeroAutomatico();
			
			return result;
			
		}
		catch (Exception ex)
		{
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}

	}
	
	/**
	 * Recibe dos fechas y devuelve los NotWorkableDays definidos entre las dos fechas
	 * @param sinceDate
	 * @param untilDate
	 * @return
	 * @throws Exception
	 */	
	@Override
	@SuppressWarnings("unchecked")
	public List serchAllNotWorkableDayBetweenDate(Date sinceDate, Date untilDate)
	throws Exception {
		

		// Holds the holidays between the two dates as maps. The list starts empty, so a query with
		// no rows returns an empty list rather than null.
		List notWorkableDaysList = new LinkedList();
		String message = "";
		try {
			
			/* Se define la el formato de las fechas el formato compatible
		 	 * con la consulta SQL
		 	 */
			java.sql.Date sinceDateSql = new java.sql.Date(sinceDate.getTime());
			// Both bounds become java.sql.Date built from the same millisecond value, so any time
			// of day in the input reaches the query parameters unchanged.
			java.sql.Date untilDateSql = new java.sql.Date(untilDate.getTime());
			
			/* Se cargan los parametros de la NamedQuery
			 */
			HashMap parameters = new HashMap();
			parameters.put("sinceDate",sinceDateSql);
			parameters.put("untilDate",untilDateSql);

			// The message is built before the query, so the FAIL line in the catch block can name
			// the query and its parameters even when select throws.
			message = "NamedQuery = notWorkableDay.searchAll.betweenDate\n Parameters = "
				+ parameters;

			/* Se obtienen los NotWorkableDays desde el repositorio
			 */
			List result =
				select(entityManager, "notWorkableDay.searchAll.betweenDate", parameters);
			
			// OK is logged as soon as select returns, before the rows are converted.
			logger.info(LOG_HEAD +message+ ".............[ OK ]\n");

			/* Se itera para devolver las listas de elementos del tipo map
			 */
			if ((result != null) && !result.isEmpty()) {

				Iterator iterResult = result.iterator();

				while (iterResult.hasNext()) {

					NotWorkableDay notWorkableDay =
						(NotWorkableDay) iterResult.next();

					notWorkableDaysList.add(notWorkableDay.toHashMap());
				}

			}

		    // Sorts with MapComparator rather than HashMapComparator, on the "NotWorkableDayDate"
		    // key of each map. An empty list sorts trivially.
		    Collections.sort(
		    		notWorkableDaysList, new MapComparator("NotWorkableDayDate"));

			return notWorkableDaysList;

		} catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			logger.error(LOG_HEAD+ message + ".............[ FAIL ]\n");

			throw ex;
		}
	}
	

	/**
	 * Recibe dos fechas y devuelve los NotWorkableDays definidos entre las dos fechas
	 * @param sinceDate
	 * @param untilDate
	 * @return
	 * @throws Exception
	 */	
	@Override
	@SuppressWarnings("unchecked")
	public List searchAllNotWorkableDayNotWeekend(Date sinceDate, Date untilDate)
	throws Exception {

		// Follows the same flow as serchAllNotWorkableDayBetweenDate and differs only in the named
		// query, notWorkableDay.searchAll.betweenDate.notweekend. Which days count as weekend is
		// decided by that query.
		List notWorkableDaysList = new LinkedList();
		String message = "";
		try {
			
			/* Se define la el formato de las fechas el formato compatible
		 	 * con la consulta SQL
		 	 */
			java.sql.Date sinceDateSql = new java.sql.Date(sinceDate.getTime());
			java.sql.Date untilDateSql = new java.sql.Date(untilDate.getTime());
			
			/* Se cargan los parametros de la NamedQuery
			 */
			HashMap parameters = new HashMap();
			parameters.put("sinceDate",sinceDateSql);
			parameters.put("untilDate",untilDateSql);

			message = "NamedQuery = notWorkableDay.searchAll.betweenDate.notweekend\n Parameters = "
				+ parameters;

			/* Se obtienen los NotWorkableDays desde el repositorio
			 */
			List result =
				select(entityManager, "notWorkableDay.searchAll.betweenDate.notweekend", parameters);

			logger.info(LOG_HEAD +message+ ".............[ OK ]\n");

			/* Se itera para devolver las listas de elementos del tipo map
			 */
			if ((result != null) && !result.isEmpty()) {

				Iterator iterResult = result.iterator();

				while (iterResult.hasNext()) {

					NotWorkableDay notWorkableDay =
						(NotWorkableDay) iterResult.next();

					notWorkableDaysList.add(notWorkableDay.toHashMap());
				}

			}

		    Collections.sort(
		    		notWorkableDaysList, new MapComparator("NotWorkableDayDate"));

			return notWorkableDaysList;

		} catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			logger.error(LOG_HEAD+ message + ".............[ FAIL ]\n");

			throw ex;
		}
	}	
	
	/**
	 * Obtiene una lista con todos los datos de los perfiles de operadores
	 * con permisos de administración.
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPerfilesOperadoresAdministracion() throws Exception {


		// The four profile lookups each read the full OperatorProfile table and differ only in
		// their filter. Each one requires the enabled flag and a null active value, then splits on
		// the administration and signer flags. This one keeps administration profiles that are not
		// signers.
		List perfilesAdministracion = new LinkedList();
		
		try {

			List perfiles = executeQuery(entityManager, new Query(OperatorProfile.class),false);
			
			
			if ((perfiles != null) && !perfiles.isEmpty()) {

				Iterator iter = null;

				iter = perfiles.iterator();


				while (iter.hasNext()) {

					OperatorProfile perfil = (OperatorProfile) iter.next();
					
					// Each kept profile is converted with toMap rather than toHashMap. The result
					// is sorted by its "description" entry and is an empty list when no profile
					// qualifies.
					if (perfil.getEnabled() && (perfil.getActive() == null) && (perfil.getAdministration()) && (!perfil.getFirmantes()))
					{
						perfilesAdministracion.add(perfil.toMap());
					}
				}
			}

			Collections.sort(
					perfilesAdministracion,new HashMapComparator("description"));

			return perfilesAdministracion;
		} catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	// Applies the same test as getPerfilesOperadoresAdministracion without the signer condition.
	// It returns administration profiles whether or not they are signers, so its result is a
	// superset of that method's result.
	@Override
	@SuppressWarnings("unchecked")
	public List getPerfilesOperadoresAdministracionFirmantes() throws Exception {


		List perfilesAdministracion = new LinkedList();
		
		try {

			List perfiles = executeQuery(entityManager, new Query(OperatorProfile.class),false);


			if ((perfiles != null) && !perfiles.isEmpty()) {

				Iterator iter = null;

				iter = perfiles.iterator();


				while (iter.hasNext()) {

					OperatorProfile perfil = (OperatorProfile) iter.next();
					if (perfil.getEnabled() && (perfil.getActive() == null) && (perfil.getAdministration()))
					{
						perfilesAdministracion.add(perfil.toMap());
					}
				}
			}

			Collections.sort(
					perfilesAdministracion,new HashMapComparator("description"));

			return perfilesAdministracion;
		} catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene una lista con todos los datos de los perfiles de operadores
	 * sin permisos de administración.
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPerfilesOperadoresNoAdministracion() throws Exception {


		// Keeps enabled profiles with a null active value that are neither administration nor
		// signer profiles. The result is sorted by "description".
		List perfilesNoAdministracion = new LinkedList();
		
		try {
			List perfiles = executeQuery(entityManager, new Query(OperatorProfile.class),false);
			
			if ((perfiles != null) && !perfiles.isEmpty()) {

				Iterator iter = null;

				iter = perfiles.iterator();


				while (iter.hasNext()) {

					OperatorProfile perfil = (OperatorProfile) iter.next();

					if (perfil.getEnabled() && (perfil.getActive() == null) 
							&& (!perfil.getAdministration()) && (!perfil.getFirmantes()) ) {

						perfilesNoAdministracion.add(perfil.toMap());
					}
				}
			}

			Collections.sort(
					perfilesNoAdministracion,new HashMapComparator("description"));

			return perfilesNoAdministracion;
		} catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	// Drops the signer test from getPerfilesOperadoresNoAdministracion, so the result holds every
	// qualifying non-administration profile, signers included. It is a superset of that method's
	// result.
	@Override
	@SuppressWarnings("unchecked")
	public List getPerfilesOperadoresNoAdministracionFirmantes() throws Exception {


		List perfilesNoAdministracion = new LinkedList();
		
		try {
			List perfiles = executeQuery(entityManager, new Query(OperatorProfile.class),false);
			
			if ((perfiles != null) && !perfiles.isEmpty()) {

				Iterator iter = null;

				iter = perfiles.iterator();


				while (iter.hasNext()) {

					OperatorProfile perfil = (OperatorProfile) iter.next();

					if (perfil.getEnabled() && (perfil.getActive() == null) 
							&& (!perfil.getAdministration()) ) {

						perfilesNoAdministracion.add(perfil.toMap());
					}
				}
			}

			Collections.sort(
					perfilesNoAdministracion,new HashMapComparator("description"));

			return perfilesNoAdministracion;
		} catch (Exception ex) {

			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene una sucursal dado su código
	 * @param codigo
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map getSucursal(String codigo) throws Exception {

		Map sucursalMap = null; 
		try {
			
			// Looks the branch up by business key after parsing codigo as a decimal Long, so "025"
			// and "25" find the same branch. A non-numeric code throws NumberFormatException. Null
			// is returned when the lookup yields no branch.
			Sucursal sucursal =
			    	retrieveByBusinessPK(entityManager, Sucursal.class, new Long(codigo).toString());
			if(sucursal != null)
			{
				sucursalMap = sucursal.toHashMap();
			}
		    return sucursalMap;
			
		} 
		catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene una sucursal dado su id interno
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public Map getSucursalByID(String id) throws Exception {

		Map sucursalMap = null; 
		try {
			
			// Resolves the branch by business key in exactly the same way as getSucursal; the only
			// difference is REQUIRES_NEW, which gives the lookup a transaction of its own.
			// getCuentasPasivas calls this method once per row and reads the "code" entry of the
			// returned map.
			Sucursal sucursal =
			    	retrieveByBusinessPK(entityManager, Sucursal.class, new Long(id).toString());
			if(sucursal != null)
				sucursalMap = sucursal.toHashMap();
			
		    return sucursalMap;
		} 
		catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Devuelve todos los tipos de estados. 
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getTiposEstadosOperacion() throws Exception {

		try {
			
			// Every operation state becomes a map in query order. The result is null when the
			// table is empty.
			List lista = executeQuery(entityManager, new Query(TipoEstado.class),false);
			List res = null;
			if ((lista != null) && !lista.isEmpty()) {

		    	res = new LinkedList();
		    	for (Iterator i = lista.iterator(); i.hasNext();) {
		    		
		    		Object ref = i.next();
		    		TipoEstado tipoEst = (TipoEstado) ref;
		    		
			    	res.add(tipoEst.toHashMap());
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}	
	
	/**
	 * Obtiene el id (PK) de la función del componente especificado. 
	 * @param componentCode
	 * @param functionCode
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Long getIdFuncion(String componentCode, String functionCode) throws Exception {
		
		List functions = null;
		Long idFuncion = null;
		try { 

			Map parameters = CollectionFactory.createMap();
			// The query is filtered by the given component and function codes.
			parameters.put("codigoComponente", componentCode);
			parameters.put("codigoFuncion", functionCode);

			// The named query returns function ids, so the first element is cast to Long. Null is
			// returned when no function matches, and any further matches are ignored.
			functions =
				select(entityManager, "function.select.by.ComponentAndCodeFunction", parameters);
			if (functions.size() > 0) {
				idFuncion = (Long) functions.get(0);
			}
			return idFuncion;

		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Devuelve todos los tipos de operacion
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getTiposOperacion() throws Exception {

		List result = null;
		try {
			// Returns all operation types as maps in query order, or null when the table is empty.
			List list = executeQuery(entityManager, new Query(TipoOperacion.class),false);
			if ((list != null) && !list.isEmpty()) {
			
				result = new LinkedList();
	
				for (Iterator i = list.iterator(); i.hasNext();) {
					
					TipoOperacion tipoOper = (TipoOperacion) i.next();
	
					result.add(tipoOper.toHashMap());
				}
			}
			return result;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}		
	}
	

	@Override
	public List<TipoOperacionDTO> getTiposOperacionDTO() throws Exception {

		List<TipoOperacionDTO> result = null;
		try {
			// DTO counterpart of getTiposOperacion with the same null-on-empty behaviour. The DTOs
			// are collected in an ArrayList.
			List list = executeQuery(entityManager, new Query(TipoOperacion.class),false);
			if ((list != null) && !list.isEmpty()) {
			
				result = new ArrayList<TipoOperacionDTO>();
	
				for (Iterator i = list.iterator(); i.hasNext();) {
					
					TipoOperacion tipoOper = (TipoOperacion) i.next();
	
					result.add(tipoOper.toDTO());
				}
			}
			return result;
			
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}		
	}
	

	@Override
	@SuppressWarnings("unchecked")
	public Map getBanco (Long bankId ) throws Exception {

		Bank banco    = null;
		Map  res      = null;
		try {
			// bankId must not be null, because it is turned into a string both for this log line
			// and for the business-key lookup. A type that is not found gives a null map.
			logger.info("Buscando banco, businessPK = " + bankId.toString());
			banco = retrieveByBusinessPK (entityManager, Bank.class, bankId.toString());
			if (null != banco) 
				res = banco.toHashMap();
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}	
	}
	
	/**
	 * Obtiene los tipos de estado civil 
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getEstadoCivilTypes () throws Exception {

		try {
			// Every civil status becomes a map. The result is null when there are none.
			List ecList = executeQuery(entityManager, new Query(EstadoCivil.class),false);
			List res = null;
			if ((ecList != null) && (!ecList.isEmpty())) {

		    	res = new LinkedList();
		    	for (Iterator ecIt = ecList.iterator(); ecIt.hasNext();) {

		    		res.add(((EstadoCivil) ecIt.next()).toHashMap());
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene codigo, nombre y descripcion completa para todos los paises.
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getPaises () throws Exception {

		try {
			// Builds each map by hand: the id, the businessPK, the name under "description", a
			// combined "descriptionFull" and the wallet code. For a country with key 5 and name
			// "Chile", the full description reads "5 - Chile". The result is null when the table
			// is empty.
			List ecList = executeQuery(entityManager, new Query(Pais.class),false);
			Map pais = null;
			List res = null;
			if ((ecList != null) && (!ecList.isEmpty())) {

		    	res = new LinkedList();
		    	for (Iterator ecIt = ecList.iterator(); ecIt.hasNext();) {

		    		Pais next = (Pais) ecIt.next();
		    		pais = CollectionFactory.createMap();
					pais.put("id", next.getId());
					pais.put("businessPK", next.getBusinessPK()); 
					pais.put("description", next.getName());
					pais.put("descriptionFull", next.getBusinessPK() + " - " + next.getName());
					pais.put("codigoBilletera", next.getCodigoBilletera());
					
		    		res.add (pais);
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	
	/**
	 * Obtiene Codigo/Code y Descripcion para todas las Actividades Principales de un Cliente.
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getActividades () throws Exception {

		try {
			// Builds the same kind of hand-made map as getPaises. "descriptionFull" joins the
			// businessPK and the description with " - ", so key 12 with description "Comercio"
			// gives "12 - Comercio".
			List ecList = executeQuery(entityManager, new Query(ActividadPpal.class),false);
			Map act = null;
			List res = null;
			if ((ecList != null) && (!ecList.isEmpty())) {

		    	res = new LinkedList();
		    	for (Iterator ecIt = ecList.iterator(); ecIt.hasNext();) {

		    		ActividadPpal next = (ActividadPpal) ecIt.next();
		    		act = CollectionFactory.createMap();
		    		act.put("id", next.getId());
		    		act.put("businessPK", next.getBusinessPK()); 
		    		act.put("description", next.getDescription()); 
		    		act.put("descriptionFull", next.getBusinessPK() + " - " + next.getDescription()); 	    	
		    		res.add (act);
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene id, codigo y descripcion de las actividades Cabal activas.
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getActividadesCabal () throws Exception {

		try {
			// Uses the named query profesiones.cabal.activas, so that query decides which
			// activities count as active. The maps carry only id, businessPK and description, with
			// no combined field, and the result is null when nothing is returned.
			List profesionesLst = select(entityManager, "profesiones.cabal.activas");
			Map act = null;
			List res = null;
			if ((profesionesLst != null) && (!profesionesLst.isEmpty())) {

		    	res = new LinkedList();
		    	for (Iterator profIt = profesionesLst.iterator(); profIt.hasNext();) {

		    		ActividadCabal next = (ActividadCabal) profIt.next();

		    		act = CollectionFactory.createMap();
		    		act.put("id", next.getId());
		    		act.put("businessPK", next.getBusinessPK()); 
		    		act.put("description", next.getDescription()); 	    	
		    		
		    		res.add (act);
		    	}
			}
			return res;	
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Obtiene una sucursal dado su código
	 * @param codigo
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map getSucursalByCode(String codigo) throws Exception 
	{
		Map sucursal = null; 
		List result = null;
		try {
			
			// Unlike getSucursal, the code goes into the query as the raw string with no Long
			// normalisation, so "025" and "25" are different lookups. Only the first match is
			// converted, and null is returned when there is none.
			Map parameters = CollectionFactory.createMap();
			parameters.put("code", codigo);
			
			//Una sola sucursal con codigo especificado
			result =  select(entityManager, "sucursal.find.by.code", parameters);
			
			if(result.size() > 0)
				sucursal = ((Sucursal)(result.get(0))).toHashMap();
		    
			return sucursal;
			
		} 
		catch (Exception ex) {
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene todos los estados posibles para cheques
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getEstadosCheques() throws Exception
	{
		String executorName = "CommonQueriesEJB.getEstadosCheques()";
		try {
			// Converts every EstadoCheque through BancaPersistible2DTO.convertToDTOList instead of
			// building maps here. What an empty table yields depends on that converter.
			return BancaPersistible2DTO.convertToDTOList(executeQuery(entityManager, new Query(EstadoCheque.class),false));
			
		} catch (Exception ex) {
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Obtiene todos los tipos posibles para operaciones diferidas
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getTiposOperacionesDif() throws Exception
	{
		try {
			// Converts every TipoOperDif through the same converter as getEstadosCheques, and logs
			// and rethrows any failure.
			return BancaPersistible2DTO.convertToDTOList(executeQuery(entityManager, new Query(TipoOperDif.class),false));
		
		} catch (Exception ex) {
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Permite conocer todos lo tipos de alertas disponibles
	 * @return todos los tipos de alertas existentes en el sistema
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List getAlertTypes() {

		// The empty starting list is what callers get when the query fails. The inner catch logs
		// any Exception. The outer catch returns the same list for any other Throwable, such as an
		// Error, without logging it.
		List returnList = CollectionFactory.createList();
		try {	
			try {
		    	returnList = select(entityManager, "view.all");
		    } catch (Exception e) {
		    	logger.error(e.getMessage(), e);
		    }
		}	catch (Throwable e1) {
			return returnList;
		}		
		
		return returnList;
		
	}  
	
	/**
	 * Permite al tipo de alerta registrar su tiempo de inicio de ejecución
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void registerAlertTypeDates(TipoAlerta tipoAlerta) {

		// Stamps a single start time on both a new execution registry entry and the alert type's
		// last-start field, so the two values match exactly. Both are persisted in this method's
		// own transaction, and a failure is only logged.
		AlertExecutionRegistry alertER = new AlertExecutionRegistry(tipoAlerta);
		Date fechaInicio = new Date();
		alertER.setFechaInicioEjecucion(fechaInicio);
		tipoAlerta.setUltimoInicioEjecucion(fechaInicio);
		try {
			persist(entityManager, tipoAlerta);
			persist(entityManager, alertER);
		} catch (Exception e) {
			logger.error("No se pudo guardar los cambios al iniciar el TipoAlerta: " + tipoAlerta.getShortDescription() , e);
		}

	}

	/**
	 * Permite al tipo de alerta registrar su tiempo de fin de ejecución
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void finalizada(TipoAlerta tipoAlerta) {

		//Obtengo el último registro de ejecución para el tipo de alerta correspondiente y actualizo.
		Map parameters = CollectionFactory.createMap();
		// Finds the latest execution record for the alert type by its business key. This relies on
		// an earlier registerAlertTypeDates call, because aer.get(0) on an empty result throws,
		// and that exception ends up only logged.
		parameters.put("tipoAlertaBPK", tipoAlerta.getBusinessPK());
		List aer = null;
		Date fechaFinalizacion = null;
		TipoAlerta tipoAlertaProblemaHibernate = null;
		try {
			aer = select(entityManager, "alertExecutionRegistry.select.by.maxInicioDeEjecucionAndTipoAlerta", parameters);

			AlertExecutionRegistry alertExecutionRegistry = (AlertExecutionRegistry) aer.get(0);
			// One timestamp is used both for the registry's finish field and for the alert type's
			// last-finish field.
			fechaFinalizacion = new Date();
			alertExecutionRegistry.setFechaFinEjecucion(fechaFinalizacion);
			
			persist(entityManager, alertExecutionRegistry);

			//XXX ESTE CODIGO ES POR UN PROBLEMA CON EL HIBERNATE AL TOCAR EXCEPCIONES.
			tipoAlertaProblemaHibernate = (TipoAlerta) get(entityManager, TipoAlerta.class, tipoAlerta.getId());
			// The finish time is set on the alert type loaded by id within this method's
			// transaction, rather than on the tipoAlerta argument.
			tipoAlertaProblemaHibernate.setUltimoFinEjecucion(fechaFinalizacion);
			persist(entityManager, tipoAlertaProblemaHibernate);
		} catch (Exception e) {
			//XXX ESTA EXCEPCION NO SE ESTA ATRIBUYENDO A NINGUNA LOGICA EN PARTICULAR
			logger.error("No se pudo guardar los cambios al finalizar el TipoAlerta: " + tipoAlerta.getShortDescription() , e);
		}
		
	}

	/**
	 * Obtiene los resultados de envios pendientes de operaciones rechazadas o aceptadas parcialmente
	 * @param fechaVto 
	 * @return los resultados de envios de las operaciones
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List getResultadosOperacion(Date fechaVto) {
		
		// Returns pending send results whose state is either partially accepted or rejected,
		// within a window built from fechaVto. Any failure returns the empty list created here.
		List listaRejection = CollectionFactory.createList();
		try {	
			try {
				
				Map parametersRejections = CollectionFactory.createMap();
				parametersRejections.put("procesadoPendiente",PKConstants.PROCESADO_ENVIOS_PENDIENTE);
				parametersRejections.put("estadoResultadoAceptadaParcialmente",PKConstants.ESTADO_ENVIOS_ACEPTADA_PARCIALMENTE);
				parametersRejections.put("estadoResultadoRechazado",PKConstants.ESTADO_ENVIOS_RECHAZADA);
				// Rango de fechas alrededor de la fecha de vencimiento para el where.
				parametersRejections.put("hoy", DateUtils.increase(DateUtils.getPlainDate(fechaVto), 1));
				// Both bounds come from fechaVto with its time of day cleared by
				// DateUtils.getPlainDate. "hoy" is one day later and "ayer" one day earlier, so
				// for a due day D the window runs from D-1 to D+1. How the bounds are compared is
				// left to the named query.
				parametersRejections.put("ayer", DateUtils.increase(DateUtils.getPlainDate(fechaVto), -1));
				listaRejection = select(entityManager, "searchAll.resultadoEnvio.pending", parametersRejections);
				return listaRejection;
			} catch (Exception e) {
				logger.error("No se pudo obtener resultados de envios de Operaciones rechazadas para fecha de vencimiento: "+  fechaVto, e);
				return listaRejection;
			}
		}	catch (Throwable e1) {
			return listaRejection;
		}		
		
	}
	
	@Override
	@SuppressWarnings("unchecked")
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List getOperatorsToSendMail(
	    Long tipoAlertaId, 
	    Map datosAlerta, 
	    // XXX - Cambiar el tipo del parametro
	    short menorPeriodicidad, 
	    Long idFuncionAgendaVencimientos) 
	{	

		// datosAlerta must hold "tipoDocumento" and "nroDocumento" as strings. The number is
		// trimmed and parsed through Long, so " 0012345 " is queried as "12345". A non-numeric
		// value throws NumberFormatException straight out of this method, because this step sits
		// outside any try.
		String tipoDoc = (String) datosAlerta.get("tipoDocumento");
		String nroDoc = (String) datosAlerta.get("nroDocumento");
		nroDoc = (new Long(nroDoc.trim())).toString();
		
		Map queryParameters = CollectionFactory.createMap();
		queryParameters.put("adherenteDoc", nroDoc);
		queryParameters.put("adherenteTipoDocBPK", tipoDoc);
		// The -1 default stays when menorPeriodicidad is outside 0 to 3. Each value from 0 to 3
		// maps to the matching PKConstants agenda periodicity key.
		Long diasPeriodicidad = new Long(-1);
		/* TODO - Ver mejor manera para obtener el BusinessPK de la periodicidad a buscar */
		switch (menorPeriodicidad) {
		    case 0 : diasPeriodicidad = PKConstants.AGENDA_PERIODICIDAD_MISMO_DIA;
			     break;
		    case 1 : diasPeriodicidad = PKConstants.AGENDA_PERIODICIDAD_UN_DIA_ANTES;
			     break;
		    case 2 : diasPeriodicidad = PKConstants.AGENDA_PERIODICIDAD_DOS_DIAS_ANTES;
			     break;
		    case 3 : diasPeriodicidad = PKConstants.AGENDA_PERIODICIDAD_TRES_DIAS_ANTES;
			     break;
		}
		queryParameters.put("periodicDias", diasPeriodicidad);
	
		try {
		   
		    // The schedule bean is looked up through ServiceLocator to find the service tied to
		    // this alert type. Any failure here returns an empty list immediately, before the
		    // operator query runs.
		    ServiceLocator locator = ServiceLocator.getInstance();
		    ScheduleServiceLocal schedule = (ScheduleServiceLocal) locator.getLocalEJBInstance(ScheduleService.class);
		    
		    Long servicioId = schedule.getServicioTipoAlerta(tipoAlertaId);
		    queryParameters.put("servicioId", servicioId);
		    
		} catch (Exception e) {
		    
		    logger.error("", e);
		    return CollectionFactory.createList();
		}
		
		// Passes both information channels, mail and banking schedule, together with the agenda
		// function id, to the named query, which decides how they combine.
		queryParameters.put("byMail", PKConstants.AGENDA_MEDIO_INFORMACION_MAIL);
		queryParameters.put("bySchedule", PKConstants.AGENDA_MEDIO_INFORMACION_BANCA);
		queryParameters.put("funcId", idFuncionAgendaVencimientos);
	
		// The final query runs outside any try block, so its exceptions reach the caller without
		// being logged, unlike failures in the service lookup above.
		List operatorIdList = select(entityManager, "tipoAlerta.select.operadoresConAlertaPeriodicidad", queryParameters);
		
		return operatorIdList;		
	}
	

	/**
	 * Permite hacer persistir un mensaje de la agenda
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void sendIsolateScheduleMessage(ScheduleMessage message) {
		
		try {
			// REQUIRES_NEW keeps this write in a transaction separate from the caller's. Errors
			// are logged and not rethrown.
			persist(entityManager, message);
			
		} catch (Exception e) {
			logger.error("No se pudo agregar mensaje: " + message.getMessage() + "a la agenda", e);
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public ScheduleMessageType getScheduleMessageType(Long type) {
		
		// Looks the type up by business key, with the Long rendered as a decimal string, so type
		// must not be null.
		ScheduleMessageType messageType =
				retrieveByBusinessPK(entityManager, ScheduleMessageType.class, type.toString());
		
		return messageType;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public TipoDocumento getDocumento(String docType) {
		
		// docType is used as the business key exactly as given, with no numeric normalisation, so
		// "4" and "04" are different keys.
		return retrieveByBusinessPK(entityManager, TipoDocumento.class, docType);
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public TipoDocumentoDTO getTipoDocumento(String docType) {
		
		// Calls getDocumento directly on this instance, so the call does not pass through the
		// container and runs inside this method's own REQUIRES_NEW transaction. Null comes back
		// when no type matches.
		TipoDocumento tipoDoc = getDocumento(docType);
		TipoDocumentoDTO documentoDTO = null;
		
		if(tipoDoc != null)
			documentoDTO = new TipoDocumentoDTO(tipoDoc);
		
		return documentoDTO;
	}

	/**
	 * Obtiene los tipos de domicilio 
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getTiposDomicilio() throws Exception {

		try {
			// Besides id, businessPK and description, each map also carries
			// "esVisibleEnDatosPersonales", a field the other hand-built lookup maps here do not
			// have. The result is null when the table is empty.
			List ecList = executeQuery(entityManager, new Query(TipoDomicilio.class),false);
			List res = null;
			if ((ecList != null) && (!ecList.isEmpty())) {

		    	res = new LinkedList();
		    	for (Iterator ecIt = ecList.iterator(); ecIt.hasNext();) {

		    		TipoDomicilio next = (TipoDomicilio) ecIt.next();
		    		Map tipoDom = CollectionFactory.createMap();
		    		tipoDom.put("id", next.getId());
		    		tipoDom.put("businessPK", next.getBusinessPK());
		    		tipoDom.put("description", next.getDescription());
		    		tipoDom.put("esVisibleEnDatosPersonales", next.getEsVisibleEnDatosPersonales());
		    		res.add (tipoDom);
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene los tipos de telefono 
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getTiposTelefono() throws Exception {

		String executorName = "CommonQueriesEJB.getTiposTelefono";
		try {
			// Telephone types are returned as id, businessPK and description maps, or null when
			// there are none.
			List ecList = executeQuery(entityManager, new Query(TipoTelefono.class),false);
			List res = null;
			if ((ecList != null) && (!ecList.isEmpty())) {

		    	res = new LinkedList();
		    	for (Iterator ecIt = ecList.iterator(); ecIt.hasNext();) {

		    		TipoTelefono next = (TipoTelefono) ecIt.next();
		    		Map tipoTel = CollectionFactory.createMap();
		    		tipoTel.put("id", next.getId());
		    		tipoTel.put("businessPK", next.getBusinessPK());
		    		tipoTel.put("description", next.getDescription());
		    		res.add (tipoTel);
		    	
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	/**
	 * Obtiene los usos de mail
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getUsosMail() throws Exception {

		try {
			// Builds mail-use maps with the same three keys as getTiposTelefono and the same
			// null-on-empty result.
			List ecList = executeQuery(entityManager, new Query(UsoMail.class),false);
			List res = null;
			if ((ecList != null) && (!ecList.isEmpty())) {

		    	res = new LinkedList();
		    	for (Iterator ecIt = ecList.iterator(); ecIt.hasNext();) {

		    		UsoMail next = (UsoMail) ecIt.next();
		    		Map usoMail = CollectionFactory.createMap();
		    		usoMail.put("id", next.getId());
		    		usoMail.put("businessPK", next.getBusinessPK());
		    		usoMail.put("description", next.getDescription());
		    		res.add (usoMail);
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	/**
	 * Obtiene los tipos de datos adicionales
	 * @return
	 * @throws Exception
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getTiposDatosAdicionales() throws Exception {

		try {
			// Additional-data types are mapped in the same way, with id, businessPK and
			// description, in query order.
			List ecList = executeQuery(entityManager, new Query(TipoDatoAdicional.class),false);
			List res = null;
			if ((ecList != null) && (!ecList.isEmpty())) {

		    	res = new LinkedList();
		    	for (Iterator ecIt = ecList.iterator(); ecIt.hasNext();) {

		    		TipoDatoAdicional next = (TipoDatoAdicional) ecIt.next();
		    		Map tipoDatoAdicional = CollectionFactory.createMap();
		    		tipoDatoAdicional.put("id", next.getId());
		    		tipoDatoAdicional.put("businessPK", next.getBusinessPK());
		    		tipoDatoAdicional.put("description", next.getDescription());
		    		res.add (tipoDatoAdicional);
		    	}
			}
			return res;
			
		} catch (Exception ex) {
			
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List getTiposResumenesComercios() throws Exception 
	{
		// Unlike most lookups here, an empty table counts as an error. The OK line is logged as
		// soon as the query returns, even when it returns nothing.
		List result = new LinkedList();
		String message = "Serching all TipoResumenesComercios.";
		String executorName = "CommonQueriesEJB.getTiposResumenesComercios";
		try
		{
			List tiposResumenes = 
					executeQuery(entityManager, new Query(TipoResumenComercio.class),false);
			
			logger.info(LOG_HEAD +message+ ".............[ OK ]\n");
    		
			if (tiposResumenes == null || tiposResumenes.isEmpty()) 
			{
		  		logger.info(LOG_HEAD + "NOT Found any TipoResumenComercio entity.");
		  		// Thrown inside the try, so the catch below logs it as FAIL and rethrows it to the
		  		// caller.
		  		throw new ElementNotFoundException(); 
		  	}
			
	  		logger.info(LOG_HEAD + "Found " + tiposResumenes.size() 
	  				+ " TiposResumenes entity.");
	  		
			Iterator iter = tiposResumenes.iterator();
			while (iter.hasNext()) 
			{
				TipoResumenComercio resumenComercio = 
					(TipoResumenComercio) iter.next();

				// Only the business key and the description are carried into each DTO.
				TipoResumenComerciosDTO resumenComercioDTO = 
					new TipoResumenComerciosDTO(
							resumenComercio.getBusinessPK(), 
							resumenComercio.getDescription()
						);
				
				result.add(resumenComercioDTO);
			}
			
			logger.debug(LOG_HEAD +"Search result: " + result);
  		
	  		return result;
		}
		catch (Exception e)
		{
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
      	  throw e;
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List getTipoCoberturaCombinadoFamiliar() throws Exception 
	{
		// Follows the same pattern as getTiposResumenesComercios, so an empty table throws
		// ElementNotFoundException. Each coverage becomes a CoberturaDTO holding its business key
		// as a string, its description and its amount.
		List result = new LinkedList();
		String message = "Serching all TipoCoberturaCombinadoFamiliar.";
		String executorName = "CommonQueriesEJB.TipoCoberturaCombinadoFamiliar";
		try
		{
			List tiposCoberturas = 
					executeQuery(entityManager, new Query(TipoCoberturaCombinadoFamiliar.class),false);
			
			logger.info(LOG_HEAD +message+ ".............[ OK ]\n");
    		
			if (tiposCoberturas == null || tiposCoberturas.isEmpty()) 
			{
		  		logger.info(LOG_HEAD + "NOT Found any TipoCoberturaCombinadoFamiliar entity.");
		  		throw new ElementNotFoundException(); 
		  	}
			
	  		logger.info(LOG_HEAD + "Found " + tiposCoberturas.size() 
	  				+ " TipoCoberturaCombinadoFamiliar entity.");
	  		
			Iterator iter = tiposCoberturas.iterator();
			while (iter.hasNext()) 
			{
				TipoCoberturaCombinadoFamiliar cobertura = 
					(TipoCoberturaCombinadoFamiliar) iter.next();

				CoberturaDTO coberturaDTO = 
					new CoberturaDTO(
							cobertura.getBusinessPK().toString(), 
							cobertura.getDescription(), cobertura.getImporte());
				
				result.add(coberturaDTO);
			}
			
			logger.debug(LOG_HEAD +"Search result: " + result);
  		
	  		return result;
		}
		catch (Exception e)
		{
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
      	  throw e;
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public TipoOperacionDTO getTipoOperacion (Long businessPK) throws Exception {

		// The business key is passed as a Long, unlike the string keys used elsewhere. Conversion
		// to a DTO, including the case of a missing type, is left to
		// BancaPersistible2DTO.createTipoOperacionDTO.
		TipoOperacion tipoOperacion = retrieveByBusinessPK (entityManager, TipoOperacion.class, businessPK);
		 
		return BancaPersistible2DTO.createTipoOperacionDTO(tipoOperacion);
	}
	

    @Override
    public Date getProximoDiaHabil(Date fecha) throws Exception {
    	
    	// Advances one day at a time while the date is listed as a holiday and returns the first
    	// date that is not. A date that is not a holiday is returned as it is. Only the holiday
    	// table is consulted, so weekend days count as working days unless they are stored there.
    	// Each step costs one query.
    	while (this.esFechaFeriado(fecha))
    		fecha = DateUtils.increase(fecha, 1);
    	
    	return fecha;
    }
    
    // Matches one exact date through notWorkableDay.search.byDate. fecha is passed as it is, so
    // any time-of-day part reaches the query.
    private boolean esFechaFeriado(Date fecha) throws Exception {
    	
    	/* Se prepara el Diccionario con los parametros de la consulta.
    	 */
    	Map<String, Object> parametros = new HashMap<String, Object>();
    	parametros.put("date", fecha);
    	
    	List listaFeriado = select(entityManager, "notWorkableDay.search.byDate", parametros);
    	
    	return (listaFeriado != null && !listaFeriado.isEmpty());
    }
	
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public List getTarjetaDebitoClase() throws Exception {

    	// Copies the class code and the purchase, withdrawal and prepaid-card limits of each debit
    	// card class into a DTO. Always returns a list, which is empty when there are no classes.
    	List tarjetasDebitoClases = CollectionFactory.createList();
    	
    	try{
    		List list = executeQuery(entityManager, new Query(TarjetaDebitoClase.class),false);
    		
    		TarjetaDebitoClase tarjetaClase = null;
    		TarjetaDebitoImporteClaseDTO tarjetaClaseDTO = null;
    		
    		if(list != null && !list.isEmpty()){
    			
    			Iterator item = list.iterator();
    			
    			while(item.hasNext()){
    				tarjetaClase = (TarjetaDebitoClase) item.next();

    				tarjetaClaseDTO = new TarjetaDebitoImporteClaseDTO();
    				tarjetaClaseDTO.setClaseTarjeta(tarjetaClase.getCodigoClase());
    				tarjetaClaseDTO.setLimiteCompra(tarjetaClase.getImporteCompra());
    				tarjetaClaseDTO.setLimiteRetiro(tarjetaClase.getImporteRetiro());
    				tarjetaClaseDTO.setLimiteCabalPrecargada(tarjetaClase.getImporteCabalPrecargada());
    				tarjetasDebitoClases.add(tarjetaClaseDTO);
    			}
    		}
    		
    		return tarjetasDebitoClases;
    		
    	}catch(Exception ex){
    		logger.error(LOG_HEAD+"getTarjetaDebitoClase()",ex);
    		throw ex;
    	}
    }

    /**
	 * Obtiene objeto AccountTypeEquivalence
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public AccountTypeEquivalence getAccountTypeEquivalenceByID(Long id) throws Exception
	{
		try 
		{
			AccountTypeEquivalence tipoCuentaEquivalente = 
				retrieveByPK(entityManager, AccountTypeEquivalence.class, id);
			
			return tipoCuentaEquivalente;
		} 
		catch (Exception ex) 
		{
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Currency getCurrency(Long id) throws Exception
	{
		try
		{
			Currency moneda = retrieveByPK(entityManager, Currency.class, id);
			return (moneda);
		}
		catch (Exception ex)
		{
			logger.error(LOG_HEAD + "Message Exception: " + ex.getMessage(), ex);
			throw ex;
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED) 
	public List<CuentaPasivaDTO> getCuentasPasivas(String claveBup) throws Exception 
	{	
		List result = CollectionFactory.createList();
		PreparedStatement base = null;
		ResultSet select = null;
		List cuentasPasivasDTO = null;
		try 
		{			
			// Reads liability accounts for the key straight from BIP.BSPS_PASIVAS through a JDBC
			// statement, outside the entity manager. claveBup is bound as a parameter rather than
			// joined into the SQL.
			String selectQuery = "SELECT PS_CTA_TIPO, PS_CTA_SUCURSAL, PS_CTA_NRO, " +
					"PS_CTA_SALDO, PS_FECHA_INFORMADA FROM BIP.BSPS_PASIVAS " +
					"WHERE PS_CLAVE_BUP = ?";
			base = new BancaExternaPreparedStatement( selectQuery );
			base.setString(1, claveBup);
			select = base.executeQuery(); 

			// A null result set leaves the returned list null. Otherwise every row becomes one
			// DTO, and a result set with no rows gives an empty list.
			if( select != null )
			{
				cuentasPasivasDTO = CollectionFactory.createList();
				while( select.next() )
				{
					CuentaPasivaDTO cuentaPasivaDTO = new CuentaPasivaDTO();
					Long tipoCuenta = select.getLong("PS_CTA_TIPO");
					// For each row, the account type code is translated to its description for
					// system "SBL", and the branch number is translated to its code through
					// getSucursalByID. Both are extra database lookups made per row.
					String tipoCuentaEquivalente = getAccountTypeDescriptionForSystem("SBL", tipoCuenta.toString());
					cuentaPasivaDTO.setTipoCuenta(tipoCuentaEquivalente);
					Long idSucursal = select.getLong("PS_CTA_SUCURSAL");
					cuentaPasivaDTO.setSucursal((String)getSucursalByID(idSucursal.toString()).get("code"));
					//Formato de la cuenta
					String cuenta = select.getString("PS_CTA_NRO").trim();
					// Inserts a slash before the last character of the trimmed number, so
					// "1234567" becomes "123456/7". A one-character number gives "/X", and an
					// empty one throws StringIndexOutOfBoundsException.
					cuentaPasivaDTO.setNumeroCuenta(
							cuenta.substring(0, cuenta.length() - 1) 
							+ "/" + cuenta.substring(cuenta.length() - 1, cuenta.length()));
					cuentaPasivaDTO.setSaldoCuenta(select.getDouble("PS_CTA_SALDO"));
					cuentaPasivaDTO.setFechaInformada(select.getDate("PS_FECHA_INFORMADA"));
					cuentasPasivasDTO.add(cuentaPasivaDTO);
				}
			}
		} 
		catch (SQLException ex) 
		{
			logger.error("", ex);
    	 	// SQL errors are wrapped through ExceptionFactory.createProgramException with the
    	 	// cause kept. Other exceptions, such as one from a per-row lookup, propagate
    	 	// unwrapped, although the finally block still runs.
    	 	throw ExceptionFactory.createProgramException("Error cerrando ResultSet", ex);
		}
		finally
		{
			// The statement and result set are closed on every path.
			if(base != null)
				base.close();
		  	if(select != null)
		  		select.close();
		}
		return cuentasPasivasDTO;			
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED) 
	public List<CertificadoPlazoFijoDTO> getPlazosFijos(String claveBup) throws Exception
	{
		List list = CollectionFactory.createList();
		PreparedStatement base = null;
		ResultSet select = null;
		
		List<CertificadoPlazoFijoDTO> plazosFijosDTO = null;
		try 
		{			
			// Applies the same JDBC pattern as getCuentasPasivas to BIP.BSPS_PLAZOSFIJOS,
			// producing one DTO per certificate row. The list is null only if executeQuery returns
			// null.
			String selectQuery = "SELECT PF_NRO_CERTIFICADO, PF_FECHA_VTO, " +
					"PF_MONEDA, PF_CAPITAL_DEPOSITADO, PF_MONTO_REEMBOLSABLE, " +
					"PF_FECHA_INFORMADA FROM BIP.BSPS_PLAZOSFIJOS " +
					"WHERE PF_CLAVE_BUP = ?";
			base = new BancaExternaPreparedStatement( selectQuery );
			base.setString(1, claveBup);

			select = base.executeQuery();

			if( select != null )
			{
				plazosFijosDTO = CollectionFactory.createList();
				while( select.next() )
				{
					CertificadoPlazoFijoDTO pfDTO = new CertificadoPlazoFijoDTO(); 
					pfDTO.setNumeroCertificado(select.getString("PF_NRO_CERTIFICADO"));
					pfDTO.setFechaVencimiento(select.getDate("PF_FECHA_VTO"));
					// El campo PF_MONEDA toma los valores PES o DOL
					String moneda = select.getString("PF_MONEDA");
					// The match ignores case, so "pes" also gives "$". Any other currency value
					// leaves the DTO's currency unset.
					if("PES".equalsIgnoreCase(moneda))
						pfDTO.setMoneda("$");
					else if("DOL".equalsIgnoreCase(moneda))
						pfDTO.setMoneda("U$S");
					pfDTO.setCapital(select.getDouble("PF_CAPITAL_DEPOSITADO"));
					pfDTO.setMontoReembolso(select.getDouble("PF_MONTO_REEMBOLSABLE"));
					pfDTO.setFechaInformada(select.getDate("PF_FECHA_INFORMADA"));
					plazosFijosDTO.add(pfDTO);
				 }
			}
		} 
		catch (SQLException ex) 
		{
			logger.error("", ex);
    	 	throw ExceptionFactory.createProgramException("Error cerrando ResultSet", ex);
		}
		finally
		{
			if(base != null)
				base.close();
		  	if(select != null)
		  		select.close();
		}
		return plazosFijosDTO;
	}

	
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED) 
	public List<CuentaTitulosDTO> getCuentasTitulos(String claveBup) throws Exception 
	{
		List result = CollectionFactory.createList();
		PreparedStatement base = null;
		ResultSet select = null;
		List<CuentaTitulosDTO> cuentasTitulos = null;
		try 
		{			
			// Reads securities holdings from BIP.BSPS_ORDI for the key. Account type and branch
			// are kept as raw strings, with none of the equivalence or branch lookups used in
			// getCuentasPasivas.
			String selectQuery = ""+
					" SELECT ORDI_CTA_TIPO, ORDI_CTA_SUCURSAL, ORDI_CTA_NRO, "+
					" ORDI_ESPECIE_TIPO, ORDI_ESPECIE_NOMBRE, "+
					" ORDI_ESPECIE_CANTIDAD, ORDI_ESPECIE_COTIZACION, "+
					" ORDI_ESPECIE_IMPORTE, ORDI_FECHA_INFORMADA "+
					" FROM BIP.BSPS_ORDI WHERE ORDI_CLAVE_BUP = ?";
			
			base = new BancaExternaPreparedStatement( selectQuery );
			base.setString(1, claveBup);
			select = base.executeQuery(); 

			if( select != null )
			{
				cuentasTitulos = new ArrayList();
				while( select.next() )
				{
					CuentaTitulosDTO cuentaTitulosDTO = new CuentaTitulosDTO();
					cuentaTitulosDTO.setCuentaTipo(select.getString("ORDI_CTA_TIPO"));
					cuentaTitulosDTO.setCuentaSucursal(select.getString("ORDI_CTA_SUCURSAL"));
					//Formato de la cuenta
					String cuenta = select.getString("ORDI_CTA_NRO").trim();
					// Applies the same split of the last character as getCuentasPasivas, so
					// "000987654" becomes "00098765/4".
					cuentaTitulosDTO.setCuentaNumero(
							cuenta.substring(0, cuenta.length() - 1) 
							+ "/" + cuenta.substring(cuenta.length() - 1, cuenta.length()));
					String tipoEspecie = select.getString("ORDI_ESPECIE_TIPO"); 
					// Turns the species letter into display text that carries HTML entities, so it
					// reads correctly only when rendered as HTML. "A" becomes "Acci&oacute;n", and
					// any letter not listed is kept as it is.
					if("A".equals(tipoEspecie))
						tipoEspecie = "Acci&oacute;n";
					else if("T".equals(tipoEspecie))
						tipoEspecie = "T&iacute;tulo";
					//TODO - Revisar que tipo puede tener FCI
					else if("F".equals(tipoEspecie))
						tipoEspecie = "FCI";
					cuentaTitulosDTO.setEspecieTipo(tipoEspecie);
					cuentaTitulosDTO.setEspecieNombre(select.getString("ORDI_ESPECIE_NOMBRE"));
					cuentaTitulosDTO.setEspecieCantidad(select.getInt("ORDI_ESPECIE_CANTIDAD"));
					cuentaTitulosDTO.setEspecieCotizacion(select.getDouble("ORDI_ESPECIE_COTIZACION"));
					cuentaTitulosDTO.setEspecieImporte(select.getDouble("ORDI_ESPECIE_IMPORTE"));
					cuentaTitulosDTO.setFechaInformada(select.getDate("ORDI_FECHA_INFORMADA"));
					cuentasTitulos.add(cuentaTitulosDTO);
				}
			}
		} 
		catch (SQLException ex) 
		{
			logger.error("", ex);
    	 	throw ExceptionFactory.createProgramException("Error cerrando ResultSet", ex);
		}
		finally
		{
			if(base != null)
				base.close();
		  	if(select != null)
		  		select.close();
		}
		return cuentasTitulos;
	}
	
	/**
	 * Obtiene las chances que posee determinada clavebup para el promo mundial
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED) 
	public Integer getPromoMundial(String claveBup) throws Exception 
	{
		List result = CollectionFactory.createList();
		PreparedStatement base = null;
		ResultSet select = null;
		Integer chances = null;
		// Takes the chance count from the first PROMO_MUNDIAL row for the key, or leaves it null
		// when there is no row. getInt reads SQL NULL as 0, so a row with a null count gives 0,
		// not null.
		String selectQuery = "select PM_CHANCES from PROMO_MUNDIAL where PM_CLAVE_BUP = ?";
		try 
		{
			base = new BancaExternaPreparedStatement( selectQuery );
			base.setString(1, claveBup);
			select = base.executeQuery(); 			
			
			if( select != null && select.next() )
			{
				chances = new Integer(select.getInt("PM_CHANCES"));
			}
		} 
		catch (SQLException e) 
		{
			// SQLException and any other Exception are both wrapped with createProgramException,
			// each with its own message.
			logger.error("Promo Mundial", e);
    	 	throw ExceptionFactory.createProgramException("Error cerrando ResultSet", e);
		} catch (Exception e) {
			logger.error("Promo Mundial", e);
    	 	throw ExceptionFactory.createProgramException("Error DB consulta Promo Mundial", e);
		}
		finally
		{
			if(base != null)
				base.close();
		  	if(select != null)
		  		select.close();
		}
		
		return chances;
	}
	
	/**
	 * Obtiene el mail del adherente dado su id de mainframe
	 * @return mail del adherente, o vacio si no se encuentra
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String getAdherenteMail(String idMainframe) throws Exception
	{
		// Takes the first mail returned by adherent.find.mail.by.idMainframe. The empty string is
		// returned when nothing matches or the query fails, and failures are only logged.
		List<String> result = CollectionFactory.createList();
		String mail = "";
		try
		{
			Map param = CollectionFactory.createMap();
			param.put("idMainframe", idMainframe);
			result = select(entityManager, "adherent.find.mail.by.idMainframe", param);
			if(result != null && !result.isEmpty())
			{
				mail = result.get(0);
			}
		}
		catch (Exception e)
		{
			logger.error("", e);
		}
  	
    	return mail;
	}
	
	/**
	 * Obtiene el codigo AFIP de una moneda
	 * @param codigoBanca codigo de la moneda en la banca
	 * @return el codigo de la moneda en formato AFIP
	 * @throws Exception
	 */
	@Override
	public Long getMonedaAFIP(Long codigoBanca) throws Exception {

		// The named query currency.find.by.code returns the AFIP code directly, so the first
		// element is cast to Long. Null means no currency has that banking code.
		Long codigoAfip = null;
		
		try {
			Map parameters = CollectionFactory.createMap();
			parameters.put("code",codigoBanca);
			
			List result = select(entityManager, "currency.find.by.code", parameters);
			
			if (result.size()>0)
				codigoAfip = (Long) result.get(0);
			
		} catch (Exception ex) {
			logger.error("Error buscando los codigos de monedas correspondientes a afip", ex);
			throw ex;
		}
		
		return codigoAfip;
	}
	
	
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED) 
	public List<String> getTiposVisa() 
			throws Exception, RemoteException 
	{
		// Reads every TT_DESCRIPCION from TIPO_TARJETA through BancaPreparedStatement rather than
		// the external statement used by the BIP readers. The list is never null and keeps the
		// order in which the rows arrive.
		List<String> visas = CollectionFactory.createList();
		PreparedStatement base = null;
		ResultSet select = null;
		String selectQuery = "select TT_DESCRIPCION from TIPO_TARJETA";
		try 
		{
			base = new BancaPreparedStatement( selectQuery );
			select = base.executeQuery(); 			
			if( select != null )
			{
				while( select.next() )
				{
					visas.add(select.getString("TT_DESCRIPCION"));				
				}
			}
		} 
		catch (SQLException e) 
		{
			logger.error("", e);
    	 	throw ExceptionFactory.createProgramException("Error cerrando ResultSet", e);
		} catch (Exception e) {
			logger.error("", e);
    	 	throw ExceptionFactory.createProgramException("Error DB consulta Tipos de tarjetas", e);
		}
		finally
		{
			if(base != null)
				base.close();
		  	if(select != null)
		  		select.close();
		}
		
		return visas;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String getParamGlobalBancaValor(String componenteBusinessPK, String codigo) 
	{
		// Returns the value of the first global parameter that matches both component and code.
		// Null comes back when nothing matches or the query fails, and failures are logged with
		// both keys but not rethrown.
		String valor = null;
		List<ParametroGlobalBanca> result = null;
		try
		{
			Map param = CollectionFactory.createMap();
			param.put("componenteBusinessPK", componenteBusinessPK);
			param.put("codigo", codigo);
			result = result = select(entityManager, "parametro.global.banca.by.comp.codigo", param);
			if(result != null && !result.isEmpty())
			{
				valor = result.get(0).getValor();
			}
		}
		catch (Exception ex)
		{
			logger.error("componenteBusinessPK: "+componenteBusinessPK+"; codigo: "+codigo, ex);
		}
		return valor;
	
	}
	
	/**
	 * Obtiene la sucursal del adherente dado su id
	 * @return sucursal del adherente, o vacio si no se encuentra
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String getAdherenteSucursal(Long idAdherente) throws Exception
	{
		// Has the same shape as getAdherenteMail: it returns the first string from
		// adherent.find.sucursal.by.idAdherente, or an empty string when nothing matches or the
		// query fails.
		List<String> result = CollectionFactory.createList();
		String mail = "";
		try
		{
			Map param = CollectionFactory.createMap();
			param.put("idAdherente", idAdherente);
			result = select(entityManager, "adherent.find.sucursal.by.idAdherente", param);
			if(result != null && !result.isEmpty())
			{
				mail = result.get(0);
			}
		}
		catch (Exception e)
		{
			logger.error("", e);
		}
  	
    	return mail;
	}
	
	/**
	 * Obtiene todos los TipoTituPlazo activos.
	 * @return
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public List getTipoTituPlazoActivos () throws Exception {

		List result = new LinkedList();
		try
		{
			// The named query tipotituplazo.activos, run with an empty parameter map, decides
			// which periods are active. Each row becomes a DTO holding id, key, description and
			// active flag, and an empty result gives an empty list.
			List tiposPlazos = select(entityManager, "tipotituplazo.activos", CollectionFactory.createMap());
			
			if((tiposPlazos != null) && !tiposPlazos.isEmpty()) 
			{
				for(Iterator iter = tiposPlazos.iterator(); iter.hasNext();)
				{
					TipoTituPlazo tipoPlazo = (TipoTituPlazo) iter.next();
					TipoTituPlazoDTO tipoTituPlazoDTO = new TipoTituPlazoDTO(
							tipoPlazo.getId(), tipoPlazo.getBusinessPK(),
							tipoPlazo.getDescription(), tipoPlazo.getActiva());
					result.add(tipoTituPlazoDTO);
				}
			}
			logger.debug("Search result: " + result);
			return result;
		} 
		catch (Exception e) 
		{
			logger.error("", e);
			throw e;
		}
	}
	
	/**
	 * Obtiene todos los TipoTituAgrupante activos.
	 * @param titulos
	 * @param acciones
	 * @return
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	public List getTipoTituAgrupantesActivos (boolean titulos, boolean acciones) throws Exception {

		List result = new LinkedList();
		try
		{
			List tiposAgrupantes;
			
			// When both flags are true, all active groupings are selected. Otherwise titulos alone
			// picks the securities query, and any other case, including both flags false, falls
			// through to the shares query, so (false, false) behaves like (false, true).
			if(titulos && acciones)
				tiposAgrupantes = select(entityManager, "tipotituagrupante.activos", CollectionFactory.createMap());
			else
				tiposAgrupantes = titulos ?
						select(entityManager, "tipotituagrupante.titulos.activos", CollectionFactory.createMap()) :
						select(entityManager, "tipotituagrupante.acciones.activos", CollectionFactory.createMap());
			
			if((tiposAgrupantes != null) && !tiposAgrupantes.isEmpty()) 
			{
				for(Iterator iter = tiposAgrupantes.iterator(); iter.hasNext();)
				{
					TipoTituAgrupante tipoAgrupante = (TipoTituAgrupante) iter.next();
					TipoTituAgrupanteDTO tipoTituAgrupanteDTO = new TipoTituAgrupanteDTO(
							tipoAgrupante.getId(), tipoAgrupante.getBusinessPK(),
							tipoAgrupante.getDescription(), tipoAgrupante.getActiva());
					result.add(tipoTituAgrupanteDTO);
				}
			}
			logger.debug("Search result: " + result);
			return result;
		} 
		catch (Exception e) 
		{
			logger.error("", e);
			throw e;
		}
	}
	
	
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void updateOperactionRefactorOn(Long idOperacion, Boolean refactorOn) throws Exception {
		
		// Writes the refactorOn flag of one operation through plain JDBC, using the SQL text of
		// the named query operation.set.refactorOn on Operacion. The first parameter is the flag
		// and the second the operation id, so the query text must keep that order.
		BancaPreparedStatement bancaPreparedStatement = null;
		String query = null;
		String message = "";
		
		try {
			
			message = "Finding NamedQuery : operation.refactoron.true";
			NamedQuery namedQuery = new NamedQuery(Operacion.class, "operation.set.refactorOn");
			query = this.getQueryString(entityManager, namedQuery);
			bancaPreparedStatement = new BancaPreparedStatement( query );
			
			bancaPreparedStatement.setBoolean(1, refactorOn);
			bancaPreparedStatement.setLong(2, idOperacion);
			
			// message is updated just before execute, so a failure log shows the SQL that failed.
			// Only SQLException is logged here, and the statement is closed on every path.
			message = "Executing query : " + query;
			
			bancaPreparedStatement.execute();
		} catch (SQLException e) {
			
			logger.error(message + ".............[ FAIL ]\n",e);
			throw e;
		} finally {
			if(bancaPreparedStatement!=null)
				bancaPreparedStatement.close();
		}
	}

	// Reads every row of BIP.AUDITORIA_BEAN_FIELD_EQUIVALENCIAS into
	// AuditoriaBeanFieldEquivalencia objects, rendering the operation type from its integer column
	// as a string, so 7 becomes "7". The list is null only if executeQuery returns null.
	@Deprecated
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getAuditoriaDatosEquivalentes() throws Exception {
		List result = CollectionFactory.createList();
		PreparedStatement base = null;
		ResultSet select = null;
		List equivalencias = null;
		try
		{
			String selectQuery = "SELECT * FROM BIP.AUDITORIA_BEAN_FIELD_EQUIVALENCIAS";
			base = new BancaPreparedStatement( selectQuery );
			select = base.executeQuery();
			
			if( select != null )
			{
				equivalencias = CollectionFactory.createList();
				while( select.next() )
				{
					AuditoriaBeanFieldEquivalencia equivalencia = new AuditoriaBeanFieldEquivalencia(new Integer(select.getInt("ABFE_TIPO_OPERACION")).toString(), select.getString("ABFE_IMPORTE"), select.getString("ABFE_DESTINO"));
					equivalencias.add(equivalencia);
				}
			}
		} 
		catch (SQLException ex) 
		{
			logger.error("", ex);
			throw ExceptionFactory.createProgramException("Error cerrando ResultSet", ex);
		}
		finally
		{
			if(base != null)
				base.close();
			if(select != null)
				select.close();
		}
		
		return equivalencias;
	}
	
	/**
	 * 
	 * @return	Una lista de objetos VersionBancaMovilDTO.
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<VersionBancaMovilDTO> getVersionesActivasBM() throws Exception {
		
		List<VersionBancaMovilDTO> result = null;
		
		try {
			// Runs the named query versiones.banca.movil.activas with the flag set to true, unlike
			// the other executeQuery calls here. The result is null when there are no active
			// versions, and otherwise holds one DTO per version.
			List list = executeQuery(entityManager, new NamedQuery(VersionBancaMovil.class, "versiones.banca.movil.activas"), true);
			
			Iterator i = list.iterator();

			if (i.hasNext()) {
				result = new ArrayList<VersionBancaMovilDTO>();
				while (i.hasNext()) {
					VersionBancaMovil version = (VersionBancaMovil) i.next();
					result.add(version.toDTO());
				}
			}
			
			return result;
		}
		catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	@Override
	public List<TipoDocumentoDTO> getDocumentTypesDTO(Boolean conPersonaJuridica, Map props) throws Exception {
		// Returns an empty list rather than null when nothing qualifies. A type is kept when
		// either conPersonaJuridica is TRUE or its personaFisica flag is not FALSE. So when
		// conPersonaJuridica is null or false, types flagged FALSE are dropped and types with a
		// null flag stay.
		List<TipoDocumentoDTO> res = new ArrayList<TipoDocumentoDTO>();
		for (Object ref : executeQuery(entityManager, new Query(TipoDocumento.class), false)) {
			TipoDocumento tipoDoc = (TipoDocumento) ref;
			// Type "00" is left out as in getDocumentTypes; legal-person types only when asked for.
			if (!"00".equals(tipoDoc.getBusinessPK()) && (Boolean.TRUE.equals(conPersonaJuridica) || !Boolean.FALSE.equals(tipoDoc.getPersonaFisica()))) {
				res.add(tipoDoc.toDTO());
			}
		}
		return res;
	}

	@Override
	public List<LogUsuariosDTO> searchLogUsuarios(Long idUsuario, Map criteria) throws Exception {
		List<LogUsuariosDTO> res = new ArrayList<LogUsuariosDTO>();
		// Filters LogUsuarios by operadorId equal to idUsuario through the Query criteria map.
		// Each entry becomes a DTO, and a user with no entries gets an empty list.
		for (Object ref : executeQuery(entityManager, new Query(LogUsuarios.class, CollectionFactory.mapBuilder().with("operadorId", idUsuario).build()), false)) {
			res.add(((LogUsuarios) ref).toDTO());
		}
		return res;
	}

	@Override
	public List<TiposMotivoBajaUsuariosDTO> getTiposMotivosBajaUsuario(Map params) throws Exception {
		List<TiposMotivoBajaUsuariosDTO> res = new ArrayList<TiposMotivoBajaUsuariosDTO>();
		// Copies only the description of each reason into its DTO.
		for (Object ref : executeQuery(entityManager, new Query(TiposMotivoBajaUsuarios.class), false)) {
			TiposMotivoBajaUsuariosDTO dto = new TiposMotivoBajaUsuariosDTO();
			dto.setDescripcion(((TiposMotivoBajaUsuarios) ref).getDescripcion());
			res.add(dto);
		}
		return res;
	}

	@Override
	public List<AccountTypeEquivalence> getAccountTypeEquivalences() throws Exception {
		// Returns the entities themselves, not maps or DTOs, exactly as executeQuery yields them.
		return executeQuery(entityManager, new Query(AccountTypeEquivalence.class), false);
	}

	/**
	 * Codes of the branches migrated to Crecer.
	 */
	@Override
	public List getSucursalesMigradas() throws Exception {
		// Collects the business keys of branches whose crecer flag is exactly Boolean.TRUE, so a
		// null flag counts as not migrated. The result is an empty list when no branch qualifies.
		List<Long> res = new ArrayList<Long>();
		for (Object ref : executeQuery(entityManager, new Query(Sucursal.class), false)) {
			Sucursal sucursal = (Sucursal) ref;
			if (Boolean.TRUE.equals(sucursal.getCrecer())) {
				res.add(sucursal.getBusinessPK());
			}
		}
		return res;
	}
}
