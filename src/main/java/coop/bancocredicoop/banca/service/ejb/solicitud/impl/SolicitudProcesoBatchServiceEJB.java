/*
 * Records a request for later batch processing. store first gets a TransactionLogEvent from the
 * logger bean, adds the request map and both ids to it, and saves it. It then persists a
 * SolicitudProcesoBatch holding the adherent and operator ids, the component code, the current
 * time and the request map flattened into one string. Both writes receive the same injected
 * EntityManager, under container-managed transactions.
 */
package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import com.dorberio.cbank.domain.solicitud.SolicitudProcesoBatch;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote (SolicitudProcesoBatchService.class)
@Local (SolicitudProcesoBatchServiceLocal.class)
@RemoteBinding(jndiBinding = "SolicitudProcesoBatchServiceEJB/remote")
@LocalBinding(jndiBinding = "SolicitudProcesoBatchServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SolicitudProcesoBatchServiceEJB
extends PersistenceService
implements SolicitudProcesoBatchService, SolicitudProcesoBatchServiceLocal
{
	 
	 // Closes every key=value pair, including the last one, so two entries are stored as
	 // "a=1#b=2#".
	 private static String PARAMETER_SEPARATOR = "#";
	 
	 @PersistenceContext(unitName = "A0")
	 private EntityManager entityManager;
	
	 // Looks the logger bean up through the ServiceLocator on every call instead of having it
	 // injected. A failed lookup has its stack trace printed and is rethrown unchanged.
	 public LoggerServiceLocal getLoggerEJB() throws ServiceException
	 {
	   try
	   {
		   return (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
				   LoggerService.class);
	   }
	   catch (ServiceException e)
	   {
	      e.printStackTrace();
	      throw e;
	   }
	 }
	 
	 public void store(String adherentId, String operatorId, String componentCode, Map solicitudMap, Map loggerMap) throws Exception {
		 
		 // The audit entry is saved before the ids are parsed, so a bad id fails only after the
		 // log entry has been written.
		 TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(loggerMap);
		    event.log("informacion-a-almacenar", solicitudMap);
		    event.log("adherente-id", adherentId);
		    event.log("operador-id", operatorId);
		    event.save(this.entityManager);
		    	
		    SolicitudProcesoBatch solicitud = new SolicitudProcesoBatch();
		    // Both ids must be decimal strings within long range. A null or non-numeric value
		    // throws NumberFormatException.
		    solicitud.setAdherentId(new Long (adherentId));
		    solicitud.setOperadorId(new Long (operatorId));
		    solicitud.setComponentCode(componentCode);
		    solicitud.setCreationDate(Calendar.getInstance().getTime());
		    String parameters = getSolicitudParameters(solicitudMap);
		    solicitud.setSolicitud(parameters);
		    persist(this.entityManager, solicitud);
		    
	 }
	 
	// Pairs follow the map's own iteration order, so a HashMap gives no fixed order. A null or
	// empty map yields an empty string. Each value must be a String or the cast throws
	// ClassCastException. A null value is written as text, so {k=null} becomes "k=null#".
	private String getSolicitudParameters(Map solicitudMap) {
		
		String encodedParameters = "";
		if(solicitudMap != null){
				
			Set keys = solicitudMap.keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				String value = (String) solicitudMap.get(key);
				
				encodedParameters += key.toString() + "=" + value + PARAMETER_SEPARATOR;
			}
		}
		return encodedParameters;
	}
}
