/*
 * Maintains TipoItemSolicitud records with a soft delete. store builds an entry from a map, and
 * delete stamps the entry's active field with the current time instead of removing the row.
 * Lookups by primary key return only entries whose active field is still null. List results come
 * from the named query "solicitud.tipoitemsolicitud.activos". The map-based methods first save a
 * TransactionLogEvent through the injected logger bean, while the DataTransferObject overloads
 * write no log entry and return DTOs.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.solicitud.TipoItemSolicitud;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.solicitudes.TipoItemSolicitudDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Calendar;
import java.util.Iterator;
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
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote (TipoItemSolicitudService.class)
@Local (TipoItemSolicitudServiceLocal.class)
@RemoteBinding(jndiBinding = "TipoItemSolicitudServiceEJB/remote")
@LocalBinding(jndiBinding = "TipoItemSolicitudServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TipoItemSolicitudServiceEJB
extends PersistenceService
implements TipoItemSolicitudService,
		   TipoItemSolicitudServiceLocal
{
	
	static Logger logger = Logger.getLogger(TipoItemSolicitudServiceEJB.class);
	
	// Injected by the container, unlike the other beans here, which look the logger up through
	// ServiceLocator.
	@EJB
	private LoggerServiceLocal loggerEJB;
	
	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	public void edit(Map tipoItemSolicitud, Map loggerMap) throws Exception {


		
	}

	public void store(Map tipoItemSolicitudMap, Map loggerMap) throws Exception {
		
		 // The audit entry is saved before the map is converted, so a map the TipoItemSolicitud
		 // constructor rejects still leaves a log entry.
		 TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		    event.log("informacion-a-almacenar", tipoItemSolicitudMap);
		    event.save(this.manager);
		    
		try{
            TipoItemSolicitud tipoItemSolicitud = new TipoItemSolicitud(tipoItemSolicitudMap);
            persist(this.manager, tipoItemSolicitud);	
			}	
		catch(Exception e)
		{
			logger.error("", e);
			throw e;
		}

	}

	/**
	 * Logical delete: marks the item type as inactive.
	 */
	public void delete(long id, Map loggerMap) throws Exception {	
	    
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
	    event.log("id", new Long(id));
	    event.save(this.manager);
	    
		try{
            
			// Takes the row of the id; an unknown id throws IndexOutOfBoundsException.
			Map constraints= CollectionFactory.mapBuilder().with("id",String.valueOf(id)).build();
			TipoItemSolicitud tipoItemSolcitud = (TipoItemSolicitud)
				select(this.manager,new Query(TipoItemSolicitud.class, constraints)).get(0);
		    // A non-null active date marks the entry as deleted, after which both search methods
		    // return null for it. Deleting the same id again moves the date forward.
		    tipoItemSolcitud.setActive(Calendar.getInstance().getTime());
		    persist(this.manager,tipoItemSolcitud);	
	    }
		catch(Exception e)
		{
			logger.error("", e);
			throw e;
		}

	}

	public List searchAll(Map searchParameters, Map loggerMap) 
		throws Exception
	{
		
	    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
	    event.log("parametros-busqueda", searchParameters);
	    event.save(this.manager);
		
		try
		{			
			NamedQuery query = new NamedQuery(TipoItemSolicitud.class, "solicitud.tipoitemsolicitud.activos");
			Map parameters = CollectionFactory.createMap();
			// The named query is given an empty parameter map, so no values are bound.
			query.setParameters(parameters);
			List result = select(this.manager,query);				
			// Always returns a list, which is empty when nothing matches.
			List mapList = CollectionFactory.createList();
			Iterator iterItems = result.iterator();
			while (iterItems.hasNext()) 
			{
				TipoItemSolicitud item = (TipoItemSolicitud) iterItems.next();
				mapList.add(item.toHashMap());
			}			
			return mapList;
		}
		catch (Exception ex) 
		{
			logger.error("", ex);
			throw ex;
		}
	}

	public Map search(Map searchParameters, Map loggerMap) throws Exception 
	{
		    
		    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		    event.log("parametros-busqueda", searchParameters);
		    event.save(this.manager);
		    
		    try
			{			
				// The "id" entry may be any object whose toString is a decimal number. A missing
				// key throws NullPointerException, which is logged and rethrown.
				Long id = new Long (searchParameters.get("id").toString());
				
				TipoItemSolicitud tipoItem = retrieveByPK(manager, 
						TipoItemSolicitud.class, id);
				Map result = null;				
				// Returns null both for an unknown id and for an entry marked inactive, so a
				// caller cannot tell the two cases apart.
				if (tipoItem!=null && tipoItem.getActive()==null){
					result = tipoItem.toHashMap();
				}	
				return result;
			}
			catch (Exception ex) 
			{
				logger.error("", ex);
				throw ex;
			}
	}

	public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception 
	{
		return true;
	}

	public DataTransferObject search(DataTransferObject dto, Map<?, ?> loggerMap) throws Exception
	{
		// Applies the same active check as the map version but returns a DTO. The argument must be
		// a TipoItemSolicitudDTO, or the cast throws ClassCastException.
		TipoItemSolicitud tipoItem = retrieveByPK(manager, TipoItemSolicitud.class, ((TipoItemSolicitudDTO) dto).getId());
		return (tipoItem != null && tipoItem.getActive() == null) ? tipoItem.toDTO() : null;
	}

	public List<DataTransferObject> searchAll(DataTransferObject dto, Map<?, ?> loggerMap) throws Exception
	{
		List<DataTransferObject> result = CollectionFactory.createList();
		// Every row the named query returns becomes a DTO, in query order. An empty result gives
		// an empty list.
		for (Object item : select(this.manager, new NamedQuery(TipoItemSolicitud.class, "solicitud.tipoitemsolicitud.activos", CollectionFactory.createMap())))
			result.add(((TipoItemSolicitud) item).toDTO());
		return result;
	}
}
