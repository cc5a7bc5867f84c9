/*
 * Caches, for each entity class, a map from a business key to an id, and keeps a synchronized set
 * of excluded classes. Ids are read from a found object by evaluating a parsed OGNL expression for
 * its id property against a shared context map.
 */
package com.dorberio.app.utilities;

import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import ognl.Ognl;
import ognl.OgnlException;

import org.apache.log4j.Logger;

public class BusinessPKMap {

	private Logger logger = Logger.getLogger(getClass());

	// TODO: No se limpia el Cache

	private Map m_caches = CollectionFactory.createMap();

	private Set m_excludedClasses = 
		Collections.synchronizedSet(CollectionFactory.createSet());

	private Object m_extractIdExpression;

	private Map m_context = CollectionFactory.createMap();

	public static final String BUSINESS_PK = "businessPK";

	public BusinessPKMap() {
		try {
			// Parsing happens once so each extractId call reuses the expression; a parse failure
			// is logged and rethrown wrapped, so no instance is built without it.
			m_extractIdExpression = Ognl.parseExpression("id");
		} catch (OgnlException e) {
			logger.error("Error inicializando cache de business pks!", e);
			throw ProgramException.wrap(e);
		}
	}

	private void exclude(Class _class) {
		m_excludedClasses.add(_class);
	}

	private boolean isExcluded(Class _class) {
		return m_excludedClasses.contains(_class);
	}

	private synchronized Object getId(Class _clazz, Object _pk) {
		return get(_clazz).get(_pk);
	}

	private synchronized void putId(Class _clazz, Object _pk, Object _id) {
		get(_clazz).put(_pk, _id);
	}

	private Object extractId(Object _found) throws OgnlException {
		return Ognl.getValue(m_extractIdExpression, m_context, _found);
	}

	/**
	 * Creates the class's map on first use; getId and putId hold the instance lock around this
	 * call, so two threads can't both create one for the same class.
	 */
	private Map get(Class _clazz) {
		Map cache = (Map) m_caches.get(_clazz);

		if (cache == null) {
			cache = CollectionFactory.createMap();
			m_caches.put(_clazz, cache);
		}

		return cache;
	}
}
