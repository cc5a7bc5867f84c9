/*
 * Inserts, updates, deactivates and searches affinity groups (Afinidad) through named queries and
 * the persistence helpers inherited from PersistenceService. store decides between insert and
 * update by whether the map carries "gad_id". delete marks a record by stamping gad_activo and the
 * operator, not by removing it. searchAll picks one of three queries from its parameters, and
 * existeAfinidad checks whether another record already uses an account or business id. Every catch
 * block logs with the same use-case tag and rethrows; store and search wrap the error in a new
 * Exception.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.component.contract.Afinidad;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

/**
 * Servicios para el ABM de Grupo de Afinidad
 */
@Stateless
@Remote(GruposAfinidadService.class)
@Local(GruposAfinidadServiceLocal.class)
@RemoteBinding(jndiBinding = "GruposAfinidadServiceEJB/remote")
@LocalBinding(jndiBinding = "GruposAfinidadServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class GruposAfinidadEJB extends PersistenceService
		implements GruposAfinidadService, GruposAfinidadServiceLocal {

	/**
	 * Persistence context used by every lookup, query and store in this class.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;

	/**
	 * The logger.
	 */
	private Logger logger = Logger.getLogger(GruposAfinidadEJB.class);

	/**
	 * Constructor
	 */
	public GruposAfinidadEJB() {
	}

	/**
	 * Looked up through the ServiceLocator on each call instead of being injected.
	 */
	public LoggerServiceLocal getLoggerEJB() throws ServiceException {
		return (LoggerServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(LoggerService.class);
	}

	/**
	 * Inserta un nuevo Grupo de Afinidad o actualiza uno existente
	 * 
	 * @param afinidadMap
	 *            , mapa con los datos de la afinidad
	 * @param loggerMap
	 */
	@Override
	@TransactionAttribute(javax.ejb.TransactionAttributeType.REQUIRED)
	public void store(Map afinidadMap, Map loggerMap) throws RemoteException, Exception {
		// Se busca la identidad del Grupo de Afinidad
		try {
			Afinidad afinidad = null;

			// A non-empty "gad_id" selects update; it must be a String, since the cast fails on
			// any other type.
			if (afinidadMap.get("gad_id") != null && !afinidadMap.get("gad_id").equals(""))
			{
				afinidad = retrieveByPK(entityManager, Afinidad.class,
						new Long((String) afinidadMap.get("gad_id")));				
				// The stored entity is overwritten from the map before the shared store call
				// below.
				sincronizar(afinidadMap, afinidad);
			}
			else
			{
				afinidad = new Afinidad(afinidadMap);	
			}

			store(entityManager, afinidad);

		} catch (Exception e) {
			logger.error("CU473 - Administrar Grupos de Afinidad", e);
			// Wrapped, so the caller gets a plain Exception whose cause is the original one.
			throw new Exception(e);
		}

	}

	/**
	 * Overwrites each listed field from the map, so an absent key sets that field to null. Numeric
	 * fields are cast directly and must already be Long values, not text.
	 */
	private void sincronizar(Map data, Afinidad afinidaDb) {
		Long businessId = (Long) data.get("gad_business_id"); 
		// A null business id is stored as 0; any other value is kept.
		afinidaDb.setGad_business_id( businessId != null && (businessId == null || !"".equals(businessId)) ? businessId : 0);
		afinidaDb.setGad_calle((String) data.get("gad_calle"));
		afinidaDb.setGad_numero((Long) data.get("gad_numero"));
		afinidaDb.setGad_localidad((String) data.get("gad_localidad"));
		afinidaDb.setGad_codigo_postal((Long) data.get("gad_codigo_postal"));
		afinidaDb.setGad_provincia_id((Long) data.get("gad_provincia_id"));
		afinidaDb.setGad_departamento(data.get("gad_departamento")==null? null : (String) data.get("gad_departamento"));
		afinidaDb.setGad_piso(data.get("gad_piso")==null? null : (Long) data.get("gad_piso"));
		afinidaDb.setGad_cuit((String) data.get("gad_cuit"));
		// The modification date is always reset to now on update.
		afinidaDb.setGad_fecha_modificacion(new Date());
		afinidaDb.setGad_cuenta_cabal((String) data.get("gad_cuenta_cabal"));
		afinidaDb.setGad_operador_involucrado((String)data.get("gad_operardor_involucrado"));		
	}

	/**
	 * Da de baja un Grupo de Afinidad
	 * 
	 * @param gadId
	 * @param loggerMap
	 */
	@Override
	@TransactionAttribute(javax.ejb.TransactionAttributeType.REQUIRED)
	public void delete(long gadId, Map loggerMap) throws RemoteException, Exception {

		// The lookup runs before the try, so a failure here propagates without this method's error
		// log.
		Afinidad afinidad = retrieveByPK(entityManager, Afinidad.class,
				new Long(gadId));

		try {
			// The "legajo" entry of loggerMap is recorded as the operator, and gad_activo gets the
			// current date.
			afinidad.setGad_operador_involucrado(((String)loggerMap.get("legajo")));
			afinidad.setGad_activo(new Date());
			store(entityManager, afinidad);
		} catch (Exception e) {
			logger.error("CU473 - Administrar Grupos de Afinidad", e);
			throw e;
		}

	}

	@Override
	public boolean canBeDeleted(long gadId, Map loggerMap) throws RemoteException, Exception {
		return false;
	}

	@Override
	public void edit(Map component, Map loggerMap) throws RemoteException, Exception {
	}

	/**
	 * Busca todas las cuentas de Grupos de Afinidad.
	 * 
	 * @param searchParameters
	 * @param loggerMap
	 * @return
	 */
	@Override
	@TransactionAttribute(javax.ejb.TransactionAttributeType.REQUIRED)
	public List searchAll(Map searchParameters, Map loggerMap) throws RemoteException, Exception {

		try {
			NamedQuery namedQuery = createNamedQuery();
			String grupoAfinidad = (String) searchParameters.get("gad_business_id");
			String cuentaCabal = (String) searchParameters.get("gad_cuenta_cabal");
			List afinidadList = null;
			Map parametros = null;
			// A business id takes precedence: the cuenta cabal is only used when the business id
			// is null or "". With neither, all active records are returned.
			if (grupoAfinidad!= null && !"".equals(grupoAfinidad)){
				parametros = CollectionFactory.createMap();
				// gad_id is passed as -1 here, while existeAfinidad passes the record's own id for
				// the same parameter.
				parametros.put("gad_id", new Long(-1));
				// The business id arrives as text and is parsed; non-numeric text throws
				// NumberFormatException.
				parametros.put("gad_business_id", Long.valueOf(grupoAfinidad));
				afinidadList = select(entityManager, "afinidad.search.by.business.id", parametros);
			} else if (cuentaCabal != null && !"".equals(cuentaCabal)) {
				parametros = CollectionFactory.createMap();
				parametros.put("gad_id", new Long(-1));
				parametros.put("gad_cuenta_cabal", cuentaCabal);
				afinidadList = select(entityManager, "afinidad.search.by.cuenta", parametros);
			}
			else{
				afinidadList = executeQuery(entityManager, namedQuery, true);
			}				
			
			List result = getAfinidadFromList(afinidadList);

			return result;
		} catch (Exception e) {
			logger.error("CU473 - Administrar Grupos de Afinidad", e);
			throw e;
		}

	}

	/**
	 * Converts each Afinidad entity to a map through toHasMap, keeping the query's order.
	 */
	private List getAfinidadFromList(List afinidadList) {
		List result = CollectionFactory.createList();
		Iterator iterAfinidadList = afinidadList.iterator();
		while (iterAfinidadList.hasNext()) {
			Afinidad afinidad = (Afinidad) iterAfinidadList.next();
			result.add(afinidad.toHasMap());
		}
		return result;
	}

	/**
	 * Busca el Grupo de Afinidad por el id
	 * 
	 * @param searchParameters
	 * @param loggerMap
	 */
	@Override
	@TransactionAttribute(javax.ejb.TransactionAttributeType.REQUIRED)
	public Map search(Map searchParameters, Map loggerMap) throws RemoteException, Exception {
		try {
			// A missing "gad_id" makes new Long(null) throw NumberFormatException, which is
			// wrapped below.
			Long afinidadId = new Long((String) searchParameters.get("gad_id"));
			Map afinidadMap = this.getAfinidadMap(afinidadId);
			return afinidadMap;
		} catch (Exception e) {
			logger.error("CU473 - Administrar Grupos de Afinidad", e);
			throw new Exception(e);
		}
	}

	/**
	 * Returns null when no record has the id.
	 */
	private Map getAfinidadMap(Long afinidadId) {
		Map result = null;
		Afinidad afinidad = retrieveByPK(entityManager, Afinidad.class,
				afinidadId);
		if (afinidad != null) {
			result = afinidad.toHasMap();
		}
		return result;
	}

	private NamedQuery createNamedQuery() {
		// The all-actives query is given an empty parameter map.
		NamedQuery namedQuery = new NamedQuery(Afinidad.class, "afinidad.searchAll.actives");
		namedQuery.setParameters(CollectionFactory.createMap());
		return namedQuery;
	}

	/**
	 * Verifica si existe otra afinidad con la cuenta o el grupo de afinidad indicados
	 * 
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean existeAfinidad(String cuentaCabal, Long grupoAfinidad, Long afinidadId)
			throws Exception {
		
		List resultado = null;
		
		try {				
				NamedQuery query = new NamedQuery(Afinidad.class,
						"afinidad.search.by.cuenta");	
				
				Map parameters = CollectionFactory.createMap();
				parameters.put("gad_id", afinidadId);
				parameters.put("gad_cuenta_cabal", cuentaCabal);
				query.setParameters(parameters);
				resultado = select(entityManager, query);

				// The business-id query runs when the account query returns null, or returns empty
				// while grupoAfinidad is non-null and non-zero. For example, no account match with
				// group 5 runs it, but with group 0 or null the result is false.
				if (resultado == null || (resultado != null && resultado.isEmpty() && grupoAfinidad != null && grupoAfinidad != 0)) {					
					query = new NamedQuery(Afinidad.class, "afinidad.search.by.business.id");
					// The same map is reused, so it is cleared to keep the account parameter out
					// of the second query.
					parameters.clear();					
					parameters.put("gad_id", afinidadId);
					parameters.put("gad_business_id", grupoAfinidad);
					query.setParameters(parameters);
					resultado = select(entityManager, query);
				}

		} catch (Exception e) {
			logger.error("CU473 - Administrar Grupos de Afinidad", e);
			throw e;
		}
		// True only when the last query run returned at least one record.
		return (resultado != null && !resultado.isEmpty());
	}
}
