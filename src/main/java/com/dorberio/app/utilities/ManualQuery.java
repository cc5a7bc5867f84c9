/*
 * Carries query text written by the caller, together with its target class and named parameters,
 * and returns them unchanged through the getters.
 */
package com.dorberio.app.utilities;

import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;
import java.util.Map;

public class ManualQuery implements IQuery {

	private Class objectClass;

	private String query;

	private Map parameters;

	private Map parametersLists;

	public ManualQuery(Class objectClass, String query, Map parameters) {
		this.objectClass = objectClass;
		this.query = query;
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

	public String getQuery() {
		return query;
	}

	public Map getParametersLists() {
		return parametersLists;
	}

	/**
	 * Creates the list-parameter map lazily, so getParametersLists returns null until the first
	 * call; a repeated key replaces the earlier collection.
	 */
	public void setParameterList(String key, Collection vals) {
		if (parametersLists == null)
			parametersLists = CollectionFactory.createMap();

		parametersLists.put(key, vals);
	}
}
