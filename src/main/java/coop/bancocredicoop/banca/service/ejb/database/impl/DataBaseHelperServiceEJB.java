package coop.bancocredicoop.banca.service.ejb.database.impl;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.application.repository.IQuery;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Stateless session bean that gives local callers access to the "A0" persistence unit; every
 * lookup and write goes to the inherited PersistenceService helpers with the injected manager.
 */
@Stateless
@Local(DataBaseHelperServiceLocal.class)
@LocalBinding(jndiBinding = "DataBaseHelperServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class DataBaseHelperServiceEJB extends PersistenceService implements DataBaseHelperServiceLocal {
	/**
	 * Container-managed entity manager, so sessions and flushes share the caller's transaction
	 * when one is active.
	 */
	@PersistenceContext(unitName="A0")
	private EntityManager manager;
	
	/**
	 * Retrieves persisted object using its class and repository id (surrogate).
	 * 
	 * @param _clazz the class of the object being retrieved
	 * @param businessPK the repository id of the object being retrieved
	 * @return the persisted object or null if not found
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
	public Object retrieveByBusinessPK(Class _clazz, Long businessPK) {
		// SUPPORTS means this joins a running transaction if there is one and otherwise reads
		// without starting one.
		return retrieveByBusinessPK(manager, _clazz, businessPK);
	}

	/**
	 * @param sessionQueryName The Query that defines what to execute.
	 * @param parms represents the query bind parameters.
	 * @param pageSize represents the number of rows to scroll.
	 * @return custom list.
	 * @throws HibernateException will be thrown if anything goes wrong
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
	public List executeScrollableQuery(String sessionQueryName, Map parms, int pageSize) throws HibernateException {
		// pageSize is the number of rows scrolled per step and is passed through unchanged.
		return executeScrollableQuery(manager, sessionQueryName, parms, pageSize);
	}
	
	/**
	 * Retrieves persisted object using its class and repository id (surrogate).
	 * 
	 * @param _clazz the class of the object being retrieved
	 * @param businessPK the repository id of the object being retrieved
	 * @return the persisted object or null if not found
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
	public Object retrieveByBusinessPK(Class _clazz, String businessPK) {
		return retrieveByBusinessPK(manager, _clazz, businessPK);
	}
	
	/**
	 * Retrieves persisted object using its class and pk
	 * 
	 * @param clazz clazz
	 * @param pk pk
	 * @return object
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
	public Object retrieveByPK(Class clazz,Serializable pk) {
		return retrieveByPK(manager, clazz, pk);
	}
	
	/**
	 * Executes the given query.
	 * 
	 * @param _query the query to execute.
	 * @return the query results
	 * @throws HibernateException
	 */
	@Override
	public List select(IQuery _query) throws HibernateException {
		// Has no transaction attribute of its own, so the container default for the bean applies
		// here.
		return select(manager, _query);
	}
	
	/**
	 * Persists an object and flushes the session.
	 * 
	 * @param persistible the object being persisted.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void persist(Object persistible) {
		((Session) manager.getDelegate()).saveOrUpdate(persistible);
		((Session) manager.getDelegate()).flush();
	}
	
	/**
	 * Stores an object
	 * 
	 * @param persistible the object being persisted.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void store(Object persistible) {
		// Unlike persist, this does not flush explicitly, so writes reach the database only when
		// the session flushes later.
		store(manager,persistible);
	}
}
