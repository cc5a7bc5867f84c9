/*
 * Write methods (store, edit, delete) take a TransactionLogEvent from LoggerService for the given
 * loggerMap, record their input, record any error and rethrow it, and save the event in finally
 * through the same entityManager. Read methods unwrap the JPA EntityManager into a Hibernate
 * Session and run HQL built from entity class names. List results are converted to maps and sorted
 * on their "code" entry. droppedContractComponents is the shared source for the two adherente
 * methods, which shape the same contract components into different DTOs.
 */
package coop.bancocredicoop.banca.service.component;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentType;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.componentes.ComponenteBaseDTO;
import coop.bancocredicoop.dto.componentes.CuentasPorComponenteDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Business components: CRUD over maps (Component.toHashMap / Component(Map)), the execution and
 * log-level maps of their functions, and the components an adherente's contract has dropped.
 * Deletion is logical: the expiration date is set and expired components are no longer listed.
 */
@Stateless
@Remote(ComponentService.class)
@Local(ComponentServiceLocal.class)
@RemoteBinding(jndiBinding = "ComponentServiceEJB/remote")
@LocalBinding(jndiBinding = "ComponentServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComponentServiceEJB extends PersistenceService implements ComponentService, ComponentServiceLocal {

	private static Logger logger = Logger.getLogger(ComponentServiceEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * The service is looked up through ServiceLocator on each call rather than injected; because
	 * the write methods call this first, a failed lookup stops them before anything is stored or
	 * logged.
	 */
	public LoggerServiceLocal getLoggerEJB() throws ServiceException {
		return (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
	}

	/**
	 * The cast needs Hibernate to be the persistence provider behind unit A0; every HQL query in
	 * this class goes through the Session it returns.
	 */
	private Session getSession() {
		return (Session) entityManager.getDelegate();
	}

	/**
	 * A non-empty id updates an existing component, and no id creates one from the map.
	 * Long.decode also accepts hex and octal, so "0x1F" and "017" load ids 31 and 15.
	 */
	public void store(Map component, Map loggerMap) throws Exception {
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar", component);
		event.log("descripcion-proceso", "Guardando un Componente");
		try {
			Component cmp;
			if (component.get("id") != null && !component.get("id").equals("")) {
				cmp = retrieveByPK(entityManager, Component.class, Long.decode(component.get("id").toString()));
				cmp.update(component);
			} else {
				cmp = new Component(component);
			}
			// When "type" is absent or empty, no ComponentType is set here.
			if (component.get("type") != null && !component.get("type").equals("")) {
				cmp.setComponentType(retrieveByPK(entityManager, ComponentType.class,
						Long.decode(component.get("type").toString())));
			}
			// A component with an id is merged; a new one, which has no id yet, is stored for the
			// first time.
			if (cmp.getId() != null) {
				merge(entityManager, cmp);
			} else {
				store(entityManager, cmp);
			}
		} catch (Exception e) {
			logger.error("", e);
			event.log("error", e.getMessage());
			throw e;
		} finally {
			// The event is saved on success and on failure alike, so every attempt leaves its log
			// entry.
			event.save(entityManager);
		}
	}

	public void edit(Map component, Map loggerMap) throws Exception {
		store(component, loggerMap);
	}

	/**
	 * Only the expiration date is set, to now, and the row stays. search, searchAll,
	 * searchAllEnabled and searchAllComponentsForPackage then skip the component because each of
	 * them filters on expirationDate.
	 */
	public void delete(long id, Map loggerMap) throws Exception {
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		event.log("id", new Long(id));
		event.log("descripcion-proceso", "Borrado Logico de Componente");
		try {
			Component cmp = retrieveByPK(entityManager, Component.class, new Long(id));
			cmp.setExpirationDate(new Date());
			merge(entityManager, cmp);
		} catch (Exception e) {
			logger.error("", e);
			event.log("error", e.getMessage());
			throw e;
		} finally {
			event.save(entityManager);
		}
	}

	/**
	 * A component can be deleted only when no package holds it.
	 */
	public boolean canBeDeleted(long id, Map loggerMap) throws Exception {
		// The count includes package components whatever their own expiration date, so a reference
		// from an expired package link still blocks deletion. For example, 2 rows gives false and
		// 0 rows gives true.
		Query query = getSession().createQuery("select count(pc) from " + PackageComponent.class.getName()
				+ " pc where pc.component.id = :id");
		query.setParameter("id", new Long(id));
		Number count = (Number) query.uniqueResult();
		return count == null || count.longValue() == 0;
	}

	public Map search(Map criteria, Map loggerMap) throws Exception {
		// The "id" is decoded the same way as in store. An expired component returns null, exactly
		// like a missing one.
		Component cmp = retrieveByPK(entityManager, Component.class, Long.decode(criteria.get("id").toString()));
		if (cmp == null || cmp.getExpirationDate() != null) {
			return null;
		}
		return cmp.toHashMap();
	}

	public List searchAll(Map criteria, Map loggerMap) throws Exception {
		return searchComponents(null);
	}

	public List searchAllEnabled(Boolean habilitado, Map mapaEmpresa) throws Exception {
		return searchComponents(habilitado);
	}

	/**
	 * The enabled condition and its parameter are added only for a non-null flag, so null lists
	 * enabled and disabled components alike. The result is sorted with HashMapComparator on the
	 * maps' "code" key.
	 */
	private List searchComponents(Boolean enabled) {
		StringBuilder hql = new StringBuilder("from " + Component.class.getName() + " c where c.expirationDate is null");
		if (enabled != null) {
			hql.append(" and c.enabled = :enabled");
		}
		Query query = getSession().createQuery(hql.toString());
		if (enabled != null) {
			query.setParameter("enabled", enabled);
		}
		List result = new LinkedList();
		for (Iterator it = query.list().iterator(); it.hasNext();) {
			result.add(((Component) it.next()).toHashMap());
		}
		Collections.sort(result, new HashMapComparator("code"));
		return result;
	}

	/**
	 * The components of the package named by its code or description that are in force.
	 */
	public List searchAllComponentsForPackage(String nombrePaquetes) throws Exception {
		// The Package entity is named in full so it is not read as java.lang.Package. The value of
		// nombrePaquetes is matched against both the package's business key and its description,
		// and both the package component and the component must be unexpired.
		Query query = getSession().createQuery("select pc.component from " + com.dorberio.cbank.domain.component.Package.class.getName()
				+ " p join p.packageComponents pc where (p.businessPK = :nombre or p.description = :nombre)"
				+ " and pc.expirationDate is null and pc.component.expirationDate is null");
		query.setParameter("nombre", nombrePaquetes);
		List result = new LinkedList();
		for (Iterator it = query.list().iterator(); it.hasNext();) {
			result.add(((Component) it.next()).toHashMap());
		}
		Collections.sort(result, new HashMapComparator("code"));
		return result;
	}

	public boolean existCode(String code, String id, Map otrosFiltros) throws Exception {
		// Expired components are included here, so a logically deleted component still holds its
		// code.
		Query query = getSession().createQuery("from " + Component.class.getName() + " c where c.businessPK = :code");
		query.setParameter("code", code);
		for (Iterator it = query.list().iterator(); it.hasNext();) {
			Component cmp = (Component) it.next();
			// The component being edited (given by id) does not clash with its own code.
			if (id == null || id.equals("") || !cmp.getId().toString().equals(id)) {
				// If component 7 has code "ABC", editing with id "7" returns false, but creating
				// (null id) or editing another id returns true.
				return true;
			}
		}
		return false;
	}

	public boolean existeComponenteAsociado(String codComponente, Map mapaEmpresa) throws Exception {
		// A null id means any component with that code, including an expired one, counts as a
		// match.
		return existCode(codComponente, null, mapaEmpresa);
	}

	public Map getEjecutionMapping() throws Exception {
		return getEjecutionMapping(null);
	}

	/**
	 * Function code to executer (1 BACK, 2 FORE, 3 BATCH, 5 connection pool) of the enabled
	 * functions; with a type only the functions of that type.
	 */
	public Map getEjecutionMapping(String tipoEjecucion) throws Exception {
		// With tipoEjecucion "2", only functions whose executer equals "2" are kept. If two
		// functions share a code, the later one read replaces the earlier in the map.
		Map result = CollectionFactory.createMap();
		for (Iterator it = enabledFunctions().iterator(); it.hasNext();) {
			Function function = (Function) it.next();
			if (tipoEjecucion == null || tipoEjecucion.equals(function.getExecuter())) {
				result.put(function.getCode(), function.getExecuter());
			}
		}
		return result;
	}

	/**
	 * Function code to log level of the enabled functions.
	 */
	public Map getLogMapping() throws Exception {
		Map result = CollectionFactory.createMap();
		for (Iterator it = enabledFunctions().iterator(); it.hasNext();) {
			Function function = (Function) it.next();
			result.put(function.getCode(), function.getLogLevel());
		}
		return result;
	}

	/**
	 * Both mapping methods query afresh on each call, so they see function changes without any
	 * cache.
	 */
	private List enabledFunctions() {
		Query query = getSession().createQuery("from " + Function.class.getName()
				+ " f where f.enabled = :enabled and f.expirationDate is null");
		query.setParameter("enabled", Boolean.TRUE);
		return query.list();
	}

	/**
	 * The components of the adherente's contract that have been dropped (expired contract component).
	 */
	public List<ComponenteBaseDTO> searchAllDisabledComponentsForPackage(Long idAdherente, Map mapaEmpresa) throws Exception {
		// There is no duplicate check, so a component dropped through two contract components
		// appears twice.
		List<ComponenteBaseDTO> result = new ArrayList<ComponenteBaseDTO>();
		for (Iterator it = droppedContractComponents(idAdherente).iterator(); it.hasNext();) {
			Component cmp = ((ContractComponent) it.next()).getPackageComponent().getComponent();
			ComponenteBaseDTO dto = new ComponenteBaseDTO();
			dto.setId(cmp.getId());
			dto.setCodigo(cmp.getCode());
			dto.setNombre(cmp.getName());
			dto.setDescripcion(cmp.getDescription());
			result.add(dto);
		}
		return result;
	}

	/**
	 * The dropped components that mobile banking can serve (mobileEnabled), each with the
	 * numbers of its accounts.
	 */
	public List<CuentasPorComponenteDTO> getAccountsByComponentsMobile(Long idAdherente, Map mapaEmpresa) throws Exception {
		List<CuentasPorComponenteDTO> result = new ArrayList<CuentasPorComponenteDTO>();
		for (Iterator it = droppedContractComponents(idAdherente).iterator(); it.hasNext();) {
			ContractComponent cc = (ContractComponent) it.next();
			Component cmp = cc.getPackageComponent().getComponent();
			// Boolean.TRUE.equals treats a null mobileEnabled as not enabled, so the component is
			// skipped.
			if (!Boolean.TRUE.equals(cmp.getMobileEnabled())) {
				continue;
			}
			CuentasPorComponenteDTO dto = new CuentasPorComponenteDTO();
			dto.setCodigoComponente(cmp.getCode());
			dto.setNombreComponente(cmp.getName());
			// A null account collection leaves the DTO's account list as the DTO created it.
			if (cc.getAccounts() != null) {
				for (Iterator acc = cc.getAccounts().iterator(); acc.hasNext();) {
					dto.getCuentas().add(((Account) acc.next()).getNumber());
				}
			}
			result.add(dto);
		}
		return result;
	}

	private List droppedContractComponents(Long idAdherente) {
		List result = new ArrayList();
		Adherente adherente = retrieveByPK(entityManager, Adherente.class, idAdherente);
		// A missing adherente, contract or component set gives an empty list rather than an
		// exception.
		if (adherente == null || adherente.getContract() == null || adherente.getContract().getContractComponents() == null) {
			return result;
		}
		for (Iterator it = adherente.getContract().getContractComponents().iterator(); it.hasNext();) {
			ContractComponent cc = (ContractComponent) it.next();
			// Keeping only components with a package component lets both callers call
			// getPackageComponent().getComponent() without a null check.
			if (cc.getExpirationDate() != null && cc.getPackageComponent() != null) {
				result.add(cc);
			}
		}
		return result;
	}
}
