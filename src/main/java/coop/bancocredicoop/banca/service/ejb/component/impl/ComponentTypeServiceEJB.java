/*
 * Stateless EJB that keeps component types arranged in a parent hierarchy. It stores, edits and
 * logically deletes types, returns one type or all active types as maps, and checks codes for
 * duplicates and proposed parents for cycles. The logging bean is looked up through ServiceLocator
 * on each call, and several operations record a TransactionLogEvent saved with the same entity
 * manager. Logical deletion sets an expiration date, which search then treats as not found.
 * Hierarchy walks load each ancestor with one primary-key lookup per step through getParentId.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.component.ComponentType;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Calendar;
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
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(ComponentTypeService.class)
@Local(ComponentTypeServiceLocal.class)
@RemoteBinding(jndiBinding = "ComponentTypeServiceEJB/remote")
@LocalBinding(jndiBinding = "ComponentTypeServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class ComponentTypeServiceEJB extends PersistenceService implements
                                                               ComponentTypeServiceLocal, ComponentTypeService {
	private static Logger logger = Logger.getLogger(ComponentTypeServiceEJB.class);

	@PersistenceContext(unitName="A0")
	private EntityManager entityManager;

	/**
	 * Looks up the local logging bean through ServiceLocator on every call. A failed lookup
	 * surfaces as ServiceException from the calling operation.
	 */
	public LoggerServiceLocal getLoggerEJB() throws ServiceException {
		return (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
	}


	public void store(Map component, Map loggerMap) throws Exception {
		// The event is saved in finally, so it is written on success and on failure; on failure
		// the error message is added first.
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar",component);
		event.log("descripcion-proceso","Guardando  un Tipo de Componente");
		try{
			/* Se hace un retrieve previamente si el componente ya existe en la base de datos */
			ComponentType cmpType = null;

			// An id that is present and not the empty string loads that type by primary key.
			// Long.decode also accepts hex and leading-zero octal forms, so "010" selects id 8.
			// Otherwise a new type is built from the map.
			if(component.get("id")!= null && !component.get("id").equals("")){
				String id = component.get("id").toString();
				cmpType = retrieveByPK(entityManager,ComponentType.class,Long.decode(id));
			}else
				cmpType = new ComponentType(component);

			store(entityManager,cmpType);

		} catch (Exception e) {
			logger.error("",e);
			event.log("error",e.getMessage());
			throw e;

		} finally {
			event.save(entityManager);
		}
	}


	public boolean verifyValidParent(Map componentMap){

		// No parent means the map is valid. Otherwise the walk climbs from the proposed parent
		// through each getParentId and returns false as soon as any ancestor has the map's "id".
		// For example, type 5 with proposed parent 7, whose parent is 5, is rejected. The map's
		// "id" must be present whenever a parent is given.
		if(componentMap.get("componentTypeParentId")==null)
			return true;
		//Obtenemos el supuesto padre.
		ComponentType parent = retrieveByPK(entityManager,ComponentType.class,Long.decode(componentMap.get("componentTypeParentId").toString()));
		//Verificamos si tiene en algun momento como padre al mismo componente.
		Long idMe = Long.decode(componentMap.get("id").toString());
		if(parent.getId().equals(idMe))
			return false;
		while(parent.getParentId()!=null){
			Long parentId = parent.getParentId();
			parent = retrieveByPK(entityManager,ComponentType.class,parentId);
			if(parent.getId().equals(idMe))
				return false;
		}
		return true;
	}

	public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {

		try {
			Map<String, Object> parameter = CollectionFactory.createMap();
			parameter.put("id",new Long(componentId));
			List list = select(entityManager,"component.search.by.component.type.id", parameter);
			// A type is deletable only when the named query finds no components that reference its
			// id.
			if (list == null || list.size() <= 0)
				return true;
			else
				return false;
		} catch (Exception e) {
			logger.error("",e);
			throw e;
		}
	}

	public void delete(long componentId, Map loggerMap) throws Exception {
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		event.log("id",new Long(componentId));
		event.log("descripcion-proceso", "Borrado Logico de Tipo de Componente");

		try {
			/* Se marca como vencido con la fecha actual */
			Date today = Calendar.getInstance().getTime();
			ComponentType cType = retrieveByPK(entityManager,ComponentType.class,new Long(componentId));
			cType.setExpirationDate(today);
			store(entityManager,cType);

		} catch (Exception e) {
			logger.error("",e);
			event.log("error",e.getMessage());
			throw e;

		}
	}

	public void edit(Map component, Map loggerMap) throws Exception {
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar",component);
		// The log event is saved first. Unlike store, edit never loads an existing entity; it
		// builds a fresh ComponentType from the map and stores it.
		event.save(entityManager);

		try {
			ComponentType cType = new ComponentType(component);
			store(entityManager,cType);
		} catch (Exception e) {
			logger.error("",e);
			throw e;
		}
	}

	public Map search(Map searchParameters, Map loggerMap) throws Exception {
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda",searchParameters);
		event.log("descripcion-proceso","Busqueda Tipo de Componente de acuerdo a parametros");

		Map rv;
		try {
			// "id" is required. Missing and expired types both return null, and the event is still
			// saved in finally. The result also gains "componentTypeParentRoute" from
			// getParentsRoute.
			ComponentType cType = retrieveByPK(entityManager,ComponentType.class,Long.decode(searchParameters.get("id").toString()));
			if (cType == null || cType.getExpirationDate() != null){
				return null;
			}
			//Añadimos la ruta de padres del componente.
			rv = cType.toHashMap();
			rv.put("componentTypeParentRoute",getParentsRoute(cType));
			return rv;

		} catch (Exception e) {
			logger.error("",e);
			event.log("error",e.getMessage());
			throw e;

		} finally {
			event.save(entityManager);
		}
	}

	private String getParentsRoute(ComponentType cType){
		// Builds "codes;orders", with each list running from this type up to the root and a null
		// menu order written as "0". For example, code "B" with order 2 whose parent has code "A"
		// and no order gives "B,A;2,0". The order string starts non-empty, so a comma always comes
		// before each parent's order.
		String parentsRoute = cType.getCode(), parentsOrder = ((cType.getMenuOrder()==null)?"0":cType.getMenuOrder().toString());
		ComponentType auxCType = cType;
		while(auxCType.getParentId()!=null){
			Long parentId = auxCType.getParentId();
			auxCType = retrieveByPK(entityManager,ComponentType.class,parentId);
			parentsOrder += (parentsOrder.equals("")?"":",")+((auxCType.getMenuOrder()==null)?"0":auxCType.getMenuOrder().toString());
			parentsRoute += (parentsRoute.equals("")?"":",")+auxCType.getCode();
		}
		return parentsRoute+";"+parentsOrder;
	}

	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda",searchParameters);
		event.log("descripcion-proceso","Busqueda de Tipo de Componente de acuerdo a parametros");

		try {
			List result = new LinkedList();
			// searchParameters are only logged. The result holds every row of the active-types
			// query as a map, sorted on its "code" entry.
			List list = this.select(entityManager,"component.type.search.all.actives");
			for (Iterator i = list.iterator(); i.hasNext(); ) {
				ComponentType componentType = (ComponentType) i.next();
				Map map = componentType.toHashMap();
				result.add(map);
			}

			// Ordena la lista de hashmaps
			Collections.sort(result,
					new HashMapComparator("code"));
			return result;
		} catch (Exception e) {
			logger.error("",e);
			event.log("error",e.getMessage());
			throw e;

		} finally {
			event.save(entityManager);
		}
	}

	public boolean existCode(String code, String id, Map loggerMap) throws Exception {
		try {
			Map parameters = CollectionFactory.createMap();
			parameters.put("code", code);
			List componentes = select(entityManager,"component.type.search.by.code", parameters);


			// The code exists when any type carries it. If an id is given, any match with that id
			// turns the result false, even when other rows share the code. For example, code
			// matched by ids 12 and 15 with id "12" returns false, so a type being edited can keep
			// its own code.
			boolean exist = (componentes!=null && componentes.isEmpty()==false);

			if(id!=null && id.equals("")==false && exist){
				Iterator iter = componentes.iterator();
				while(iter.hasNext()){
					ComponentType componente = (ComponentType) iter.next();
					if(componente.getId().toString().equals(id))
						exist = false;
				}
			}
			return exist;

		} catch (Exception e) {
			logger.error("",e);
			throw e;

		}
	}

	public boolean existCode(String code, String id, String parentId, Map loggerMap) throws Exception {
		try {
			Map parameters = CollectionFactory.createMap();
			parameters.put("code", code);
			String query;
			// A non-empty parentId switches to the query by code and parentId and is parsed with
			// Long.parseLong, so it must be plain decimal. Otherwise the check runs on code alone,
			// and the same id exclusion applies afterwards.
			if(parentId!=null && parentId.equals("")==false){
				query = "component.type.search.by.code.and.parentId";
				parameters.put("parentId", Long.parseLong(parentId));
			}
			else{
				query = "component.type.search.by.code";
			}

			List componentes = select(entityManager,query, parameters);


			boolean exist = (componentes!=null && componentes.isEmpty()==false);

			if(id!=null && id.equals("")==false && exist){
				Iterator iter = componentes.iterator();
				while(iter.hasNext()){
					ComponentType componente = (ComponentType) iter.next();
					if(componente.getId().toString().equals(id))
						exist = false;
				}
			}
			return exist;

		} catch (Exception e) {
			logger.error("",e);
			throw e;

		}
	}
}
