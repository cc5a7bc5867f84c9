/*
 * Declares a local database-access contract built on Hibernate: query execution, key lookups that
 * return untyped Objects callers must cast, and two save operations.
 */
package coop.bancocredicoop.banca.service.ejb.database.impl;

import coop.bancocredicoop.common.util.application.repository.IQuery;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * Provides a database access helper.
 */
public interface DataBaseHelperServiceLocal {

    List select(IQuery query) throws org.hibernate.HibernateException;
    Object retrieveByPK(Class claz, Serializable pk);
    /**
     * The overloads take a Long or a String key, and the argument's static type picks which one is
     * called.
     */
    Object retrieveByBusinessPK(Class claz, Long pk);
    Object retrieveByBusinessPK(Class claz, String pk);
    void store(Object domainObject);
    void persist(Object domainObject);

    List executeScrollableQuery(String hql, Map queryParameters, int limit) throws HibernateException;

}
