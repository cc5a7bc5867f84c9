/*
 * Stateless, container-managed EJB that creates, updates, logically deletes and queries Package
 * entities, handing them to callers as maps. The store, delete, searchAll and search methods open
 * a TransactionLogEvent from loggerEJB for the caller's loggerMap, record their input, and work
 * through inherited PersistenceService helpers on the "A0" entity manager. They log and rethrow
 * any failure, then save the event in a finally block. Packages are found either by database id or
 * by business key, which is the package name. Lists come back as maps sorted on one map key.
 * getComponentCertificatedMap instead runs the SQL text of a named query through a
 * BancaPreparedStatement.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.MapComparator;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentType;
import com.dorberio.cbank.domain.component.Package;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.framework.exceptions.UnabledToDeleteException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(PackageService.class)
@Local(PackageServiceLocal.class)
@RemoteBinding(jndiBinding = "PackageServiceEJB/remote")
@LocalBinding(jndiBinding = "PackageServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class PackageServiceEJB extends PersistenceService implements PackageServiceLocal, PackageService {

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Prefix put in front of the info and error lines that several methods write to the log.
	 */
	private static String LOG_HEAD = "bcclbiservices - ";

	private static Logger logger = Logger.getLogger(PackageServiceEJB.class);

	/**
	 * Supplies a fresh TransactionLogEvent for each call, built from the caller's loggerMap.
	 */
	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	public void edit(Map component, Map loggerMap) throws Exception {
	}

	/**
	 * Creates or updates the Package whose name is the "name" entry, replaces its adherent types
	 * and promotions with the ids in the "adh_type" and "promotion" String arrays, and persists
	 * it. "adh_type" must be present because its array is read without a null check; "promotion"
	 * may be absent.
	 */
	public void store(Map component, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar", component);
		event.log("descripcion-proceso", "Guardando  un Paquete");

		// Holds the step in progress so the catch block can log which step failed.
		String message = null;

		try {
			String name = component.get("name").toString();
			message = "Searching Package name=\"" + name + "\"";
			Package pkg = null;
			pkg = retrieveByBusinessPK(entityManager, Package.class,
					name);
			
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			// No package with this name yet: build one from the map; otherwise copy the map's
			// values onto the loaded entity.
			if (pkg == null) {
				pkg = new Package(component);
			} else {
				pkg.update(component);
			}

			// Asocio AdherentType
			pkg.setAdherentTypes(CollectionFactory.createSet());
			// Ids are parsed with Long.decode, so "12" gives 12, while a leading zero or "0x"
			// switches to octal or hex ("012" gives 10).
			String[] aTypesPKs = (String[]) component.get("adh_type");
			for (int i = 0; i < aTypesPKs.length; i++) {
				// Adherent types are looked up by business key, but promotions are looked up by
				// primary key.
				AdherentType aType = retrieveByBusinessPK(
						entityManager, AdherentType.class, Long.decode(aTypesPKs[i]));
				pkg.addAdherentTypes(aType);
			}

			// Asocio Promotions
			String[] promos = (String[]) component.get("promotion");
			// Both association sets are reset to empty before they are refilled, so store replaces
			// the old links rather than merging with them. A missing "promotion" entry leaves the
			// package with no campaigns.
			pkg.setCampaigns(CollectionFactory.createSet());
			if (promos != null) {
				for (int i = 0; i < promos.length; i++) {
					Promotion promo = retrieveByPK(entityManager,
							Promotion.class, Long.decode(promos[i]));
					pkg.addCampaign(promo);
				}
			}

			message = "Storing Package with name=\"" + pkg.getName() + "\"";
			store(this.entityManager, pkg);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
		} catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			event.log("error", e.getMessage());

			throw e;
		} finally {

			// Saved in finally so the log entry is written whether the store succeeded or threw.
			event.save(entityManager);

		}

	}

	/**
	 * Logical delete: stamps the current time as expiration date on the package and on each of its
	 * PackageComponents, and saves both instead of removing any rows.
	 */
	public void delete(long componentId, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("id", new Long(componentId));
		event.log("descripcion-proceso", "Borrado Logico de Paquete");

		try {
			// One timestamp is shared, so the package and all its components get the same
			// expiration date.
			Date today = Calendar.getInstance().getTime();

			Package pkg = retrieveByPK(this.entityManager,
					Package.class, new Long(componentId));
			pkg.setExpirationDate(today);

			if (pkg.getPackageComponents() != null) {
				for (Iterator i = pkg.getPackageComponents().iterator(); i
						.hasNext();) {
					PackageComponent pc = (PackageComponent) i.next();
					pc.setExpirationDate(today);
					store(this.entityManager, pc);
				}
			}

			store(this.entityManager, pkg);
		} catch (Exception e) {
			logger.error("", e);
			event.log("error", e.getMessage());

			throw e;
		} finally {

			event.save(entityManager);

		}

	}

	/**
	 * searchParameters are only written to the log and play no part in the query. The result holds
	 * every package from "package.search.all.actives", turned into maps and sorted by "name".
	 */
	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.log("descripcion-proceso",
				"Busqueda de Paquete de acuerdo a parametros");

		List result = new LinkedList();

		try {

			List list = select(this.entityManager, "package.search.all.actives");

			for (Iterator i = list.iterator(); i.hasNext();) {

				result.add(((Package) i.next()).toHashMap());
			}
			Collections.sort(result, new HashMapComparator("name"));
		} catch (Exception ex) {

			logger.error("", ex);
			event.log("error", ex.getMessage());

			throw ex;
		} finally {

			event.save(entityManager);

		}

		return result;

	}

	/**
	 * Looks up a package by the "id" entry, which must be present. Returns null when no package
	 * exists or when it has an expiration date, meaning delete has already run on it.
	 */
	public Map search(Map searchParameters, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.log("descripcion-proceso",
				"Busqueda Paquete de acuerdo a parametros");

		Map result = null;

		try {

			Package pkg = retrieveByPK(entityManager, Package.class,
					Long.decode(searchParameters.get("id").toString()));
			
			if (pkg != null && pkg.getExpirationDate() == null) {
				
				result = pkg.toHashMap();
			}
		} catch (Exception ex) {

			logger.error("", ex);
			event.log("error", ex.getMessage());

			throw ex;
		} finally {

			event.save(entityManager);

		}

		return result;

	}

	/**
	 * This single-id overload always answers true without checking anything.
	 */
	public boolean canBeDeleted(long packageId, Map loggerMap) throws Exception {

		return true;
	}

	/**
	 * Runs "package.by.id.asociated.adherent" for each id in order. The first id with any matching
	 * row causes an UnabledToDeleteException carrying that id, so this method never returns false.
	 * It returns true only when no id is linked, including for an empty array.
	 */
	public boolean canBeDeleted(Long packagesIds[], Map loggerMap)
			throws Exception {

		try {

			Map parameters = CollectionFactory.createMap();
			String query = "package.by.id.asociated.adherent";
			String message = "";

			for (int i = 0; i < packagesIds.length; i++) {

				Long packageId = packagesIds[i];

				// The same parameters map is reused, and "packageId" is overwritten on every pass.
				parameters.put("packageId", packageId);
				message = "Executing Query =" + query + "\nParameters ="
						+ parameters;
				List list = null;
				try {
					list = select(entityManager, query, parameters);
					logger.info(LOG_HEAD + message + ".............[ OK ]\n");
				} catch (Exception e) {
					logger.error(message + ".............[ FAIL ]\n", e);
					// A query failure is wrapped with its parameters. The outer catch then logs it
					// a second time and rethrows.
					throw new Exception(
							"No se puede ejecutar una consulta para buscar Package asociados a Adherentes Parameters="
									+ parameters, e);
				}

				if (list != null && list.size() > 0) {

					Long[] messageArgs = new Long[1];
					messageArgs[0] = packageId;

					throw new UnabledToDeleteException(
							"error.package.cannot.deleted.asociated.adherent",
							messageArgs, packageId, new Throwable());

				}

			}

		} catch (Exception e) {

			logger.error("", e);

			throw e;
		}

		return true;
	}

	/**
	 * Gathers the distinct component types used by the package's components as maps, sorted by
	 * "description". It expects the package to exist: the lookup result is dereferenced without
	 * the null check that store uses.
	 */
	public List getComponentTypesByPackageBusinessPK(String businessPK,
			Map loggerMap) throws java.lang.Exception {
		try {
			List searchedComponentTypes = new LinkedList();

			Package thePackage = retrieveByBusinessPK(
					this.entityManager, Package.class, businessPK);

			for (Iterator iter = thePackage.getPackageComponents().iterator(); iter
					.hasNext();) {
				PackageComponent currentPackageComponent = (PackageComponent) iter
						.next();
				ComponentType currentComponentType = currentPackageComponent
						.getComponent().getComponentType();

				Map currentComponentTypeInMapForm = currentComponentType
						.toHashMap();
				// Duplicates are removed with List.contains, which relies on map equality. For
				// example, three components of two types give two maps.
				if (!searchedComponentTypes
						.contains(currentComponentTypeInMapForm)) {
					searchedComponentTypes.add(currentComponentTypeInMapForm);
				}
			}

			Collections.sort(searchedComponentTypes, new MapComparator(
					"description"));

			return searchedComponentTypes;
		} catch (Exception e) {
			logger.error("", e);

			throw e;
		}
	}

	/**
	 * Like getComponentTypesByPackageBusinessPK, but keeps only components whose type business key
	 * equals componentTypePK, and returns the components themselves as distinct maps sorted by
	 * "description".
	 */
	public List getComponentsByPackageBusinessPKAndComponentType(
			String businessPK, String componentTypePK, Map loggerMap)
			throws java.lang.Exception {
		try {
			List searchedComponents = new LinkedList();

			Package thePackage = retrieveByBusinessPK(
					this.entityManager, Package.class, businessPK);
			for (Iterator iter = thePackage.getPackageComponents().iterator(); iter
					.hasNext();) {
				PackageComponent currentPackageComponent = (PackageComponent) iter
						.next();
				ComponentType currentComponentType = currentPackageComponent
						.getComponent().getComponentType();
				if (currentComponentType.getBusinessPK()
						.equals(componentTypePK)) {
					Component currentComponent = currentPackageComponent
							.getComponent();
					Map currentComponentInMapForm = currentComponent
							.toHashMap();
					if (!searchedComponents.contains(currentComponentInMapForm)) {
						searchedComponents.add(currentComponentInMapForm);
					}
				}
			}

			Collections.sort(searchedComponents, new MapComparator(
					"description"));

			return searchedComponents;

		} catch (Exception e) {
			logger.error("", e);

			throw e;
		}
	}

	/**
	 * True when any package has this business key (name), whether or not it has an expiration
	 * date.
	 */
	public boolean existCode(String id, Map loggerMap) throws Exception {
		try {
			Package pkg = retrieveByBusinessPK(entityManager,
					Package.class, id);
			return pkg != null;
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Maps "packName.compCode" to the string "true" or "false". The value is "true" if either the
	 * component flag or the package-component flag is set: row P1/C7 with false and true gives
	 * "P1.C7" -> "true". If a key repeats, the later row overwrites the earlier one.
	 */
	public Map getComponentCertificatedMap() throws Exception {

		Map componentCertificatedMap = CollectionFactory.createMap();
		BancaPreparedStatement bancaPreparedStatement = null;
		String message = new String();

		try {

			// Takes the raw SQL of the named query from the Hibernate Session and runs it through
			// BancaPreparedStatement rather than the entity manager.
			String query = ((Session) entityManager.getDelegate())
					.getNamedQuery("packageComponent.certification.map")
					.getQueryString();
			bancaPreparedStatement = new BancaPreparedStatement(query);
			message = "Executing PrepareStatement =" + query;
			ResultSet rs = bancaPreparedStatement.executeQuery();
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			while (rs.next()) {
				String packName = rs.getString("packName");
				String compCode = rs.getString("compCode");
				boolean compCertific = rs.getBoolean("compCertific");
				boolean packCompCertific = rs.getBoolean("packCompCertific");

				String key = packName + "." + compCode;
				boolean z = compCertific || packCompCertific;
				String value = new Boolean(z).toString();

				componentCertificatedMap.put(key, value);
			}
			rs.close();
			logger.debug(LOG_HEAD + "We found componentCertificatedMap="
					+ componentCertificatedMap);
			return componentCertificatedMap;

		} catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		} finally {

			// Closed in finally so the statement is released even when reading the rows fails.
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}

		}
	}
}
