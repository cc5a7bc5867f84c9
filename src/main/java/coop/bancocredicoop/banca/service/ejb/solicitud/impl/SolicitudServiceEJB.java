/*
 * Looks up Solicitud entities and removes them or their items for remote and local callers.
 * delete, searchAll and search each fetch the logger bean through ServiceLocator, save a
 * TransactionLogEvent built from loggerMap and their input, and then query through the
 * PersistenceService helpers with the injected EntityManager. Entities leave the bean as maps
 * built by toHashMap. searchById is the shared lookup behind search and deleteItemsSolicitud.
 * Caught errors are logged and rethrown unchanged.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import com.dorberio.cbank.domain.solicitud.ItemSolicitud;
import com.dorberio.cbank.domain.solicitud.Solicitud;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.ArrayList;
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

@Stateless
@Remote (SolicitudService.class)
@Local (SolicitudServiceLocal.class)
@LocalBinding(jndiBinding = "SolicitudServiceEJB/local")
@RemoteBinding(jndiBinding = "SolicitudServiceEJB/remote")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SolicitudServiceEJB 
extends PersistenceService
implements SolicitudService,
		   SolicitudServiceLocal
{
	static Logger logger = Logger.getLogger(SolicitudServiceEJB.class);
	@PersistenceContext(unitName = "A0")
    private EntityManager entityManager;
	
	// Resolved anew on every call. A lookup failure is logged and rethrown as is.
	public LoggerServiceLocal getLoggerEJB() 
		throws Exception
	{
		try
		{
			return (LoggerServiceLocal) ServiceLocator.getInstance().
				getLocalEJBInstance(LoggerService.class);
		}
		catch(Exception e)
		{
			this.logger.error("" , e);
			throw e;
		}
	}

	public void edit(Map solicitud, Map loggerMap) 
		throws Exception {
	}

	public void store(Map solicitudMap, Map loggerMap) 
		throws Exception 
	{
		this.storeReturnId (solicitudMap, loggerMap);

	}

	public Long storeReturnId (Map solicitudMap, Map loggerMap) 
	{
		throw new UnsupportedOperationException();
	}
	
	public void delete(long idSolicitud, Map loggerMap) throws Exception {
		
	}

	public void sendToSign(Long idSolicitud, Long operadorId, Map loggerMap) 
	{
		throw new UnsupportedOperationException();
	}
	
	// REQUIRED makes the removal run in the caller's transaction, or in a new one if there is
	// none.
	@TransactionAttribute (value = TransactionAttributeType.REQUIRED)
	public void delete(Long idSolicitud, Map loggerMap) throws Exception
	{
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
	    event.log("id", idSolicitud);
	    event.save(this.entityManager);
	    
		try
		{
			// Builds a single "id" constraint from the id's string form. The result of
			// executeQuery is cast straight to Solicitud and handed to remove.
			Map constraints= CollectionFactory.mapBuilder().with("id",String.valueOf(idSolicitud)).build();
			Solicitud solicitud = (Solicitud) executeQuery(entityManager,
	                new Query(Solicitud.class, constraints), false);
			this.remove(this.entityManager, solicitud);
		}
		catch(Exception ex)
		{
			logger.error("", ex);
			throw ex;
		}
	}

	public List searchAll(Map searchParameters, Map loggerMap) throws Exception
	{
		    
		    TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		    event.log("parametros-busqueda", searchParameters);
		    event.save(this.entityManager);
		    
			try
			{
				// idAdherente is required. A missing key throws NullPointerException and a
				// non-numeric value throws NumberFormatException; both are logged and rethrown.
				Long idAdherente = new Long (searchParameters.get("idAdherente").toString());
				ArrayList result=null;
				Query query=new Query(Solicitud.class);
				query.setQuery("from "+ Solicitud.class.getName()+
						" where active is null AND id_adherente = "+idAdherente.intValue());
				List list=executeQuery(this.entityManager, query, false);
			
				Iterator i=list.iterator();	
			
				// When nothing matches, the method returns null rather than an empty list, so
				// callers must check for null.
				if (i.hasNext()){
					result = new ArrayList();
					while(i.hasNext()){
						Solicitud solicitud= (Solicitud) i.next();
						result.add(solicitud.toHashMap());
					}
				}
				return result;
			}
			catch (Exception e) {
				this.logger.error("", e);
				throw e;
			}
	}

	
	public Map search(Map solicitudHashMap, Map loggerMap) throws Exception{
		
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
	    event.log("parametros-busqueda", solicitudHashMap);
	    event.save(this.entityManager);
	    
		try
		{
			// The "id" value must be a String, or the cast throws ClassCastException.
			Long idSolicitud = new Long ((String)solicitudHashMap.get("id"));
			Solicitud solicitud = this.searchById(idSolicitud,loggerMap);
			return solicitud.toHashMap();
		}
		catch (Exception e) {
			this.logger.error("", e);
			throw e;
		}
	}

	private Solicitud searchById(Long idSolicitud, Map loggerMap) throws Exception{
		
		
		try {	
			Query query= new Query(Solicitud.class);
			query.setQuery("from "+ Solicitud.class.getName()+
					" where idSolicitud="+idSolicitud.intValue());
			List list=executeQuery(this.entityManager, query, false);
			// An id with no row throws IndexOutOfBoundsException, which is logged and rethrown. If
			// several rows match, the first one is used.
			return  (Solicitud) list.get(0);
		
		}
		catch (Exception e) {
			this.logger.error("", e);
			throw e;
		}
	}	
	
	@TransactionAttribute (value = TransactionAttributeType.NOT_SUPPORTED)
	public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
		return true;
	}
	
	public void deleteItemsSolicitud(Long idSolicitud, Map loggerMap) 
		throws Exception
	{
		try
		{
			// The found entity is copied through toHashMap into a new Solicitud, and each of its
			// items is removed in turn. The Solicitud row itself is left in place.
			Solicitud solicitud = new Solicitud(searchById(idSolicitud, loggerMap).toHashMap());
			Iterator iter = solicitud.getItemsSolicitud().iterator();
			while(iter.hasNext())
			{
				ItemSolicitud item = (ItemSolicitud) iter.next();
				this.remove(this.entityManager, item);
			}
		}
		catch(Exception ex)
		{
			// Errors are logged and rethrown to the caller.
			logger.error("", ex);
			throw ex;
		}
	}
}
