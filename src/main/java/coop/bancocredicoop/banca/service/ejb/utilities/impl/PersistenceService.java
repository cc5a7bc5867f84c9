/*
 * Holds no state of its own: each method takes the caller's EntityManager and either calls JPA
 * directly or casts its delegate to a Hibernate Session to run named queries, HQL built from
 * property maps, IQuery objects and update statements. Those casts require the delegate to be a
 * Hibernate Session.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.app.hibernate.QueryByExample;
import com.dorberio.app.utilities.NamedQuery;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dao.Findeable;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class PersistenceService {
	/**
	 * Forwards to the String overload, so 123L is looked up as "123"; a null businessPK throws
	 * NullPointerException.
	 */
	public <T> T retrieveByBusinessPK(EntityManager entityManager, Class<T> _clazz, Long businessPK) {
		return retrieveByBusinessPK(entityManager, _clazz, businessPK.toString());	
	}

	protected IQuery buildNamedQuery(Class persistentClass, String queryName, Map parameters) {
		NamedQuery namedQuery;
		namedQuery = new NamedQuery(persistentClass, queryName);
		namedQuery.setParameters(parameters);
		return namedQuery;
	}

	protected List find(EntityManager entityManager, Findeable findeable) {
		Map parameters= CollectionFactory.createMap();
		findeable.addParameters(parameters);
		IQuery iQuery= findeable.buildQuery(parameters);
		
		return select(entityManager, iQuery);
	}

	/**
	 * Collection values are bound with setParameterList so they can expand an IN list; the fetch
	 * size only hints the JDBC driver, and list() still returns every row.
	 */
	public List executeScrollableQuery(EntityManager entityManager, String sessionQueryName, Map parms, int pageSize) throws HibernateException {
		Query query= ((org.hibernate.Session)entityManager.getDelegate()).getNamedQuery(sessionQueryName);		
		Set<String> set= parms.keySet();
		for (String key : set) {
			if(parms.get(key) instanceof Collection){
				query.setParameterList(key, (Collection) parms.get(key));
			} else {
				query.setParameter(key, parms.get(key));
			}
		}
		query.setFetchSize(pageSize);
		
		return query.list();
	}

	/**
	 * Runs a non-cacheable query on the businessPK property: no rows gives null, one row gives
	 * that entity, and two or more throw a business exception as a runtime exception;
	 * HibernateException is wrapped in ProgramException.
	 */
	public <T> T retrieveByBusinessPK(EntityManager entityManager, Class<T> _clazz, String businessPK) {
		Map mapa= new HashMap();
		mapa.put("businessPK", businessPK); 
		try {
			List results= executeQuery(entityManager, new coop.bancocredicoop.common.util.application.repository.Query(_clazz,mapa), false);
			if(results.size() > 1){
				throw ExceptionFactory.createBusinessException("Invalid number of results: [" +results.size() + "]").asRuntimeException();
			}else if(results.size() == 0){
				return null;
			}else{
				return (T) results.get(0);
			}
		} catch (HibernateException e) {
			throw ProgramException.wrap(e);
		}
	}	

	/**
	 * pk must be Serializable or the cast throws ClassCastException; EntityManager.find returns
	 * null when no row has that key.
	 */
	public <T> T retrieveByPK(EntityManager entityManager, Class<T> clazz, Object pk){
		return (T) get(entityManager, clazz, (Serializable) pk);
	}

	public Object get(EntityManager entityManager, Class clazz, Serializable pk){
		return entityManager.find(clazz, pk);
	}

	public void evict(EntityManager entityManager, Object object){
	}	
	
	public void flushAndClear(EntityManager entityManager){
	}

	public String getQueryString(EntityManager entityManager, NamedQuery namedQuery){
		return ((org.hibernate.Session)entityManager.getDelegate()).getNamedQuery(namedQuery.getQueryName()).getQueryString();
	}	
	
	/**
	 * Binds each map value under its own key in the HQL from createDefaultQuery, returning null
	 * for no rows and throwing ProgramException for more than one.
	 */
	public Object get(EntityManager entityManager, Class clazz, Map<String, Object> parameters) {
		Query query = ((org.hibernate.Session)entityManager.getDelegate()).createQuery(createDefaultQuery(clazz, parameters));
		
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			query.setParameter(entry.getKey(), entry.getValue());
		}
        
        List results = query.list();
        
        if (results.size() == 0) {
        	return null;
        } else if (results.size() > 1) {
            throw ExceptionFactory.createProgramException("Numero de resultados incorrecto: ["
                + results.size() + "] - Se esperaba un objeto");
        } else {
        	return results.iterator().next();
        }
	}
	
	/**
	 * For a class x.Cuenta and keys numero and sucursal this yields "FROM x.Cuenta AS clazz WHERE
	 * clazz.numero = :numero AND clazz.sucursal = :sucursal"; keys are pasted in as property
	 * names, so they must be valid ones.
	 */
	private String createDefaultQuery(Class clazz, Map<String, Object> parameters) { 
		StringBuffer sb = new StringBuffer();
		sb.append("FROM "+ clazz.getName()+ " AS clazz WHERE ");
		Iterator mapIt= parameters.entrySet().iterator();
		
		while (mapIt.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) mapIt.next();
			sb.append("clazz.").append(entry.getKey()).append(" = :")
			.append(entry.getKey());	    	
	    	if (mapIt.hasNext()) {
				sb.append(" AND ");
			}
		}
		return sb.toString();
	}

	/**
	 * Alias for persist.
	 */
	public void store(EntityManager entityManager, Object persistible) {
		persist(entityManager, persistible);
	}

	public void persist(EntityManager entityManager, Object persistible){
		entityManager.persist(persistible);
	}

	public List select(EntityManager entityManager, IQuery _query) throws HibernateException {
		return executeQuery(entityManager, _query, false);
	}

	/**
	 * A NamedQuery is resolved to its HQL text by name, any other IQuery supplies its own text,
	 * and list parameters are bound before scalar ones.
	 */
	public List executeQuery(EntityManager entityManager, IQuery _query, boolean isCacheable) throws HibernateException {
		IQuery qbe = null;
		String queryStr = null;
		
		if(_query instanceof NamedQuery) {
				queryStr = ((org.hibernate.Session)entityManager.getDelegate()).getNamedQuery(((NamedQuery)_query).getQueryName()).getQueryString();
		}
		else {
				queryStr = _query.getQuery();
		}
		
		Map parameters = _query.getParameters();
		
		// With no query text, QueryByExample derives both the HQL and its parameters from the
		// IQuery, replacing the parameters read above.
		if (queryStr == null) {
			qbe = new QueryByExample(_query);
			queryStr= qbe.getQuery();
			parameters= qbe.getParameters();
		}
		Query query = ((org.hibernate.Session)entityManager.getDelegate()).createQuery(queryStr);
		query.setCacheable(isCacheable);

		/* guarda las listas paramétricas en query si existen*/
		Map parametersLists = _query.getParametersLists();
		// List parameters always come from the original IQuery, even when QueryByExample built the
		// query text.
		if(parametersLists != null) {
			Iterator iter = parametersLists.keySet().iterator();
			while (iter.hasNext()) {
				String parameterListName = (String) iter.next();
				Collection parameterListValue = (Collection) parametersLists
					.get(parameterListName);
				query.setParameterList(parameterListName, parameterListValue);
			}
		}
		
		//parametros en parameters
		if (parameters != null) {
			Iterator it = parameters.entrySet().iterator();
			   while (it.hasNext()) {
				   Map.Entry entry = (Map.Entry) it.next();
				   
				   // "_queryHints" travels in the parameter map but is not a named parameter of
				   // the query, so it is never bound.
				   if(!entry.getKey().equals("_queryHints")){
				   query.setParameter((String)entry.getKey(), entry.getValue());
				   }
			   }
		}
		return query.list();
	}

	public void remove(EntityManager entityManager, Object _object){
		entityManager.remove(_object);
	}

	/**
	 * Unlike executeScrollableQuery, every value is bound as a scalar, so Collection values are
	 * not expanded into lists.
	 */
	public List select(EntityManager entityManager, String queryName, Map<String, Object> parameters) {
		Query query= ((org.hibernate.Session)entityManager.getDelegate()).getNamedQuery(queryName);
		for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			query.setParameter(entry.getKey(), entry.getValue());
		}
		return query.list();
	}

	public List select(EntityManager entityManager, String queryName) {
		Query query= ((org.hibernate.Session)entityManager.getDelegate()).getNamedQuery(queryName);
		return query.list();
	}

	public void merge(EntityManager entityManager, Object persistible){
		entityManager.merge(persistible);
	}

	/**
	 * Runs a named update or delete and returns the number of affected rows.
	 */
	public int executeUpdate(EntityManager entityManager, String queryName, Map<String, Object> parameters){
		Query query= ((org.hibernate.Session)entityManager.getDelegate()).getNamedQuery(queryName);
		for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			query.setParameter(entry.getKey(), entry.getValue());
		}
		return query.executeUpdate();	
	}
	
	/**
	 * Runs the SQL text as given, with no parameters bound, and returns the affected row count.
	 */
	public int executeUpdate(EntityManager entityManager, String sqlQuery) {
		Query query= ((org.hibernate.Session)entityManager.getDelegate()).createSQLQuery(sqlQuery);
		return query.executeUpdate();	
	}	

}
