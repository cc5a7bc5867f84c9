/*
 * Identifies a query by name rather than by text, with its target class, optional named parameters
 * and lazily created list parameters. Only the name is available, through getQueryName, since
 * getQuery has no text to return.
 */
package com.dorberio.app.utilities;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;
import java.util.Map;

public class NamedQuery implements IQuery {

	private Class objectClass;

	private String queryName;

	private Map parameters;

	private Map parametersLists;

	public String getQueryName() {
		return queryName;
	}

	/**
	 * Leaves parameters null until setParameters is called.
	 */
	public NamedQuery(Class objectClass, String queryName) {
		this.objectClass = objectClass;
		this.queryName = queryName;
	}
	

	public NamedQuery(Class objectClass, String queryName, Map parameters) {
		this.objectClass = objectClass;
		this.queryName = queryName;
		this.parameters = parameters;
	}

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	public Class getObjectClass() {
		return objectClass;
	}

	/**
	 * Always throws, so any IQuery consumer that asks for query text fails with
	 * UnsupportedOperationException.
	 */
	public String getQuery() {
		throw new UnsupportedOperationException("Named query no puede realizar esta operacion");
	}

	public Map getParametersLists() {
		return parametersLists;
	}

	/**
	 * Same lazy creation as ManualQuery: getParametersLists returns null until the first call, and
	 * a repeated key replaces its collection.
	 */
	public void setParameterList(String key, Collection vals) {
		if (parametersLists == null)
			parametersLists = CollectionFactory.createMap();

		parametersLists.put(key, vals);
	}
}
