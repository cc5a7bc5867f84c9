/*
 * Static helpers for the web layer that wrap the adherent-service and entity delegates. Each
 * method builds a new delegate for the call and forwards its arguments. Eight methods catch any
 * exception, log it, and, where they have a result, return a fallback of null, false or an empty
 * string, so callers must check for it. deletePAS, getPayments, searchPASByIdCode, getDeudaPAS and
 * adherirPASConBase let exceptions reach the caller instead. Nothing is kept between calls except
 * the shared logger.
 */
package com.dorberio.cbank.web.utils;

import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.web.utils.delegates.EntityDelegate;
import com.dorberio.cbank.web.utils.delegates.ServiciosAdheridosDelegate;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiciosAdheridosGetter
{
	private static Logger logger = Logger.getLogger(ServiciosAdheridosGetter.class);	
	/**
	 * Obtiene un listado con todas las entidades (No muestra las de tipo 3)
	 */
	public static Collection getEntities(Map loggerMap)
	{
		try
		{
			EntityDelegate entityDelegate = new EntityDelegate();
			// An empty parameter map asks for every entity. The returned collection is then pruned
			// in place through its iterator, so it must support remove.
			Collection allEntities = entityDelegate.searchAll(new HashMap(),loggerMap);
			//Quita las entidades de tipo 3.
			Iterator iter = allEntities.iterator();
			while(iter.hasNext())
			{
				Map entity = (Map)iter.next();
				// Entities are compared by the string form of their type, so a type of 3 or "3" is
				// dropped and "03" is kept. An entity with no type entry throws
				// NullPointerException, which the catch turns into a null result for the whole
				// list.
				if(entity.get("type").toString().equals("3"))
				 iter.remove();
			}
			
			return allEntities;
		}
		catch(Exception ex)
		{
			logger.error("", ex);
		}
	
		return null;
	}

	public static boolean canBeStored(HashMap pas, Long adherentId, Map loggerMap)
	{
		try
		{
			ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
			// Any failure also produces false, so callers cannot tell a rejection from an error.
			return delegate.canBeStored(pas, adherentId, loggerMap);
		} catch(Exception ex)
		{
			logger.error("", ex);			
		}
		return false;
	}
	
	public static String storePAS(Map pas, Long adherentId,Map loggerMap)
	{
		try
		{
			ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate(); 
			// On failure the caller receives an empty string instead of the delegate's answer.
			return delegate.storePas(pas, adherentId, loggerMap);
		}	catch(Exception ex)
		{
			logger.error("", ex);
		}
		return "";
	}
	
	/**
	 * Busca los pas de un adherente.
	 */	
	public static Collection searchPASByAdherentId(Long adherentId, Map loggerMap)
	{
		try
		{
			ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate(); 
			return delegate.searchByAdherentId(adherentId,loggerMap);
		}	catch(Exception ex)
		{
			logger.error("", ex);
		}
		return null;
	}
	public static Collection searchPaymentsByServiceId(Long serviceId,Map loggerMap)
	{
		return null;
	}
	
	public static Map getOperatorPreference(Long operatorId,Map loggerMap)
	{
		try
		{
			ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
			Map result = delegate.getOperatorPreference(operatorId,loggerMap);
			return result;
		}catch(Exception ex)
		{
			logger.error("", ex);
		}
		return null;
	}
	
	public static void setOperatorPreference(HashMap preference,Long operatorId,Map loggerMap)
	{
		try
		{
			ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
			// Exceptions are logged and swallowed, so the caller gets no sign that the preference
			// was not saved.
			delegate.setOperatorPreference(preference,operatorId, loggerMap);
		}catch(Exception ex)
		{
			logger.error("", ex);
		}
	}
	
	/**
	 * Unlike the catching helpers above, exceptions from the delete propagate to the caller.
	 */
	public static void deletePAS(Long serviceId, String adhMainFrameId, String codigo_corto, String tipoDoc, String opDoc, Map loggerMap) throws Exception, RemoteException
	{
		ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
		delegate.deletePAS(serviceId, adhMainFrameId, codigo_corto, tipoDoc, opDoc, loggerMap);
	}
	
	public static Collection getPayments(String adhId, String codigo_corto, Map loggerMap) throws Exception
	{
		ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
		return delegate.getPayments(adhId, codigo_corto, loggerMap);
	}
	
	public static Map searchPASById(Long serviceId, Map loggerMap)
	{
		try
		{
		ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
		Map searchParameters = new HashMap();
		// The id is sent as its string form under the "id" key. A null serviceId throws here and
		// ends as a null result.
		searchParameters.put("id", serviceId.toString());
		return delegate.search(searchParameters, loggerMap);
		}catch(Exception ex)
		{
			logger.error("", ex);
		}
		return null;
	}
	
	/**
	 * busca un PAS por adherente y cod corto
	 */
	public static Map searchPASByIdCode(String adherente, String code, Map loggerMap) throws RemoteException, Exception
	{
		ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
		return delegate.searchPASByIdCode(adherente, code, loggerMap);
	}
	
	public static Collection getDeudaPAS(String adherente, String ente, String codigo, String tipoDoc, String opDoc, Map loggerMap) throws Exception, ApplicationException
	{
		ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
		return delegate.getDeudaPAS(adherente, ente, codigo, tipoDoc, opDoc, loggerMap);
	}
	
	public static String adherirPASConBase(String adherente, String ente, String codigo, String tipoDoc, String opDoc, Map loggerMap) throws ApplicationException, Exception
	{
		ServiciosAdheridosDelegate delegate = new ServiciosAdheridosDelegate();
		return delegate.adherirPASConBase(adherente, ente, codigo, tipoDoc, opDoc, loggerMap);
	}
	
	/**
	 * The caller's map is used unchanged as the entity search criteria.
	 */
	public static Map getEnte(HashMap data, Map loggerMap){
		try
		{
			EntityDelegate entityDelegate = new EntityDelegate();
			return entityDelegate.search(data,loggerMap);
		}
		catch(Exception ex)
		{
			logger.error("", ex);
		}
		return null;
	}

}
