/*
 * Stateless EJB that manages Profile entities. It creates or updates a profile with a chosen set
 * of functions, logically deletes profiles, looks them up as maps, lists the enabled functions of
 * components in the "Administracion Banca" mode, and checks business keys. The store, delete,
 * searchAll and search methods record their work in a TransactionLogEvent, saved in finally.
 * Stored profiles are attached to the first adherente returned by "adherente.search.employee".
 * Selected functions arrive as map keys of the form "funcion_<id>", which addFunctions turns into
 * FunctionProfile entries. A profile whose "active" date is set counts as deleted and is left out
 * of the lookups.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Profile;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionProfile;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(ProfileService.class)
@Local(ProfileServiceLocal.class)
@RemoteBinding(jndiBinding = "ProfileServiceEJB/remote")
@LocalBinding(jndiBinding = "ProfileServiceEJB/local")
public class ProfileEJB extends PersistenceService implements ProfileService,
		ProfileServiceLocal {

	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;

	static Logger logger = Logger.getLogger(ProfileEJB.class);

	@EJB
	private LoggerServiceLocal loggerEJB;

	public void edit(Map component, Map loggerMap) throws Exception {
	}

	/**
	 * Does nothing when no employee adherente is found. An existing profile, loaded by "id", only
	 * gets its functions and adherente replaced. businessPK, enabled and description from the map
	 * are applied only to new profiles.
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void store(Map funcionesAAgregar, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar", funcionesAAgregar);
		event.log("descripcion-proceso", "Guardando  un Perfil");

		try {

			// Recupero el usuario empleado
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("businessPK", PKConstants.TIPO_ADHERENTE_EMPLEADO);

			List<Adherente> adherentes = select(entityManager,
					"adherente.search.employee", params);

			if (adherentes != null && !adherentes.isEmpty()) {

				Adherente adherente = adherentes.get(0);
				Profile perfil;

				// A missing or empty "id" means a new profile is created.
				if (funcionesAAgregar.get("id") != null
						&& !funcionesAAgregar.get("id").equals("")) {

					perfil = retrieveByPK(this.entityManager,
							Profile.class, new Long(funcionesAAgregar
									.get("id").toString()));
				} else {
					perfil = new Profile();

					perfil.setBusinessPK((String) funcionesAAgregar
							.get("businessPK"));

					String enable = (String) funcionesAAgregar.get("enabled");
					if (enable != null) {

						// enabled is true only for the exact string "true"; when the key is
						// absent, the Profile's own default is kept.
						perfil.setEnabled(enable.equals("true"));
					}

					perfil.setDescription((String) funcionesAAgregar
							.get("description"));
				}

				// Agrego las funciones que vinieron seleccionadas
				addFunctions(perfil, funcionesAAgregar);

				perfil.setAdherente(adherente);

				logger.info("Persistiendo el perfil ["
						+ perfil.getBusinessPK() + "] "
						+ ".............[ OK ]\n");

				store(this.entityManager, perfil);
			}
		} catch (Exception e) {

			logger.error("", e);
			event.log("error", e.getMessage());

			throw e;
		} finally {

			event.save(entityManager);

		}

	}

	/**
	 * Drops the profile's old functions, then adds an enabled FunctionProfile for every key shaped
	 * like "funcion_<id>". "funcion_42" splits into ["funcion", "42"] and loads Function 42.
	 * Unknown ids are skipped. A bare "funcion_" splits into one element, so reading index 1
	 * throws.
	 */
	@SuppressWarnings("unchecked")
	private void addFunctions(Profile perfil, Map component) {

		Set keys = component.keySet();
		perfil.cleanFunctions();

		// Seteo las funciones seleccionadas
		perfil.setFunctionProfile(CollectionFactory.createSet());

		for (Iterator iter = keys.iterator(); iter.hasNext();) {

			String key = (String) iter.next();
			if (key.startsWith("funcion_")) {

				String[] datos_funcion = key.split("_");

				Function func = retrieveByPK(this.entityManager,
						Function.class, Long.decode(datos_funcion[1]));

				if (func != null) {

					String msg = "Adding function [" + func.getDescription()
							+ "] to profile [" + perfil.getBusinessPK() + "]";

					FunctionProfile funcion = new FunctionProfile();
					funcion.setEnabled(new Boolean(true));
					funcion.setFunction(func);

					perfil.addFunctionProfile(funcion);

					logger.info(msg + ".............[ OK ]\n");
				}
			}
		}
	}

	/**
	 * Logical delete: the current time goes into the profile's "active" field, which the lookups
	 * treat as a deletion mark. The same time is stamped as the expiration date of each
	 * FunctionProfile.
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void delete(long componentId, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("id", new Long(componentId));
		event.log("descripcion-proceso", "Borrado Logico de Perfil");

		try {
			Date today = Calendar.getInstance().getTime();

			Profile perfil = retrieveByPK(this.entityManager,
					Profile.class, new Long(componentId));

			perfil.setActive(today);

			Set functions = perfil.getFunctionProfile();

			for (Iterator i = functions.iterator(); i.hasNext();) {
				FunctionProfile function = (FunctionProfile) i.next();
				function.setExpirationDate(today);
				store(this.entityManager, function);
			}

			store(this.entityManager, perfil);
		} catch (Exception e) {

			logger.error("", e);
			event.log("error", e.getMessage());

			throw e;
		} finally {

			event.save(entityManager);

		}

	}

	/**
	 * searchParameters are only logged. Loads every Profile, leaves out deleted ones and
	 * "Banca.Internet.Administration.Profile", and sorts the rest by businessPK. Returns null when
	 * no profile is loaded at all, but an empty list when all are filtered out.
	 */
	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.log("descripcion-proceso",
				"Busqueda de Perfil de acuerdo a parametros");

		List perfiles = null;

		try {
			Query query = new Query(Profile.class);
			List select = executeQuery(entityManager, query, false);
			
			if (select != null && !select.isEmpty()) {
				perfiles = new LinkedList();
				
				for (Iterator iter = select.iterator(); iter.hasNext();) {
					
					Profile perfil = (Profile) iter.next();
					if ((perfil.getActive() == null)
							&& (!perfil.getBusinessPK().equals("Banca.Internet.Administration.Profile"))) {
						
						perfiles.add(perfil.toHashMap());
					}
				}
				
				Collections.sort(perfiles, new HashMapComparator("businessPK"));
			}
		} catch (Exception ex) {

			logger.error("", ex);
			event.log("error", ex.getMessage());

			throw ex;
		} finally {

			event.save(entityManager);

		}

		return perfiles;
	}

	/**
	 * The inner catch logs the error before the outer finally saves the event. Returns null for a
	 * missing or deleted profile. "id" is parsed with new Long, so only decimal text is accepted.
	 */
	public Map search(Map searchParameters, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.log("descripcion-proceso",
				"Busqueda de Perfil de acuerdo a parametros");

		try {
			try {

				Profile perfil = retrieveByPK(entityManager,
						Profile.class, new Long(searchParameters.get("id")
								.toString()));

				Map result = null;

				if (perfil != null && perfil.getActive() == null) {

					result = perfil.toHashMap();

				}

				return result;
			} catch (Exception ex) {

				logger.error("", ex);
				event.log("error", ex.getMessage());

				throw ex;
			}

		} finally {

			event.save(entityManager);

		}

	}

	/**
	 * Same filtering as search, but by business key and without a transaction log event.
	 */
	public Map searchByBusinessPK(String businessPK, Map loggerMap)
			throws Exception {

		Profile perfil = retrieveByBusinessPK(this.entityManager,
				Profile.class, businessPK);

		Map result = null;

		if (perfil != null && perfil.getActive() == null) {
			result = perfil.toHashMap();

		}

		return result;

	}

	/**
	 * Always answers true; nothing is checked.
	 */
	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws Exception {
		return true;
	}

	/**
	 * For each component in mode "Administracion Banca", adds one row per enabled function, then
	 * one row for the component itself with empty funcion_id and funcion_codigo. The rows are
	 * sorted on "componente_nombre".
	 */
	public List searchFunctions(Map loggerMap) throws Exception {

		NamedQuery query = new NamedQuery(Component.class,
				"component.search.by.mode");

		Map parameters = CollectionFactory.createMap();
		parameters.put("mode", "Administracion Banca");
		query.setParameters(parameters);

		List componentes = executeQuery(entityManager, query, false);
		
		List resultado = new LinkedList();

		if (componentes != null) {
			
			for (Iterator iter = componentes.iterator(); iter.hasNext();) {
				
				Component componente = (Component) iter.next();
				Set funciones = componente.getFunctions();
				
				for (Iterator iterator = funciones.iterator(); iterator.hasNext();) {
					
					Function funcion = (Function) iterator.next();

					if (funcion.getEnabled()){
						
						Map h = CollectionFactory.createMap();

						h.put("componente_codigo", componente.getCode());
						h.put("componente_nombre", componente.getName());
						h.put("componente_id", componente.getId().toString());
						
						h.put("funcion_id", funcion.getId().toString());
						h.put("funcion_codigo", funcion.getDescription());

						resultado.add(h);
					}
				}
				
				Map h = CollectionFactory.createMap();

				h.put("componente_codigo", componente.getCode());
				h.put("componente_id", componente.getId().toString());
				h.put("componente_nombre", componente.getName());
				h.put("funcion_id", "");
				h.put("funcion_codigo", "");
				
				resultado.add(h);
			}
		}
		Collections.sort(resultado, new HashMapComparator("componente_nombre"));

		return resultado;
	}

	/**
	 * True when an active profile with this code exists other than the one whose id is given. For
	 * example, while editing profile "7", finding only profile 7 itself gives false. A null or
	 * empty id lets any match count.
	 */
	public boolean existCode(String code, String id, Map loggerMap)
			throws Exception {

		NamedQuery query = new NamedQuery(Profile.class,
				"profile.search.active.by.code");

		Map parameters = CollectionFactory.createMap();
		parameters.put("businessPK", code);
		query.setParameters(parameters);

		List componentes = executeQuery(this.entityManager, query, false);
		
		boolean exist = componentes != null && !componentes.isEmpty();

		if ((id != null) && (!id.equals("")) && (exist)) {
			
			for (Iterator iter = componentes.iterator(); iter.hasNext();) {
				
				Profile componente = (Profile) iter.next();
				if (componente.getId().toString().equals(id)) {
					
					exist = false;
				}
			}
		}
		return exist;
	}

	/**
	 * Only when existCode finds no active profile with this code are searchAll's results scanned
	 * for a case-insensitive businessPK match, so "admin" matches "ADMIN". searchAll also saves a
	 * log event here, with null search parameters.
	 */
	public boolean alreadyMappedProfile(String code, Map loggerMap)
			throws Exception {

		boolean ret = false;

		if (!existCode(code, null, loggerMap)) {

			List list = searchAll(null, loggerMap);

			// searchAll returns null when no profiles exist
			if (list != null) {
				for (Iterator iter = list.iterator(); iter.hasNext();) {

					Map element = (Map) iter.next();
					if (element.get("businessPK").toString().toUpperCase().equals(
							code.toUpperCase())) {

						ret = true;
					}
				}
			}
		}
		return ret;
	}
}
