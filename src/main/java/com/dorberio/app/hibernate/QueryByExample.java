package com.dorberio.app.hibernate;

import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.services.CModelUtils;
import coop.bancocredicoop.common.services.IModel;
import coop.bancocredicoop.common.util.application.repository.IQuery;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementación de un {@link IQuery} donde en vez de pasar un texto query el objeto recibe
 *   la clase del tipo que se desea buscar y un mapa con el criterio de búsqueda.
 * 
 * <p>Ver la clase <code>Example</code> en Hibernate
 */
public class QueryByExample implements IQuery {

	private Class m_objectClass;

	private Map m_parameters;

	private String m_queryString;

	private Map m_processedParameters;

	/**
	 * Copies the class and raw parameters of another query; that query's own text and processed
	 * parameters are ignored and rebuilt here.
	 */
	public QueryByExample(IQuery _query) {
		this(_query.getObjectClass(), _query.getParameters());
	}	
	
	public QueryByExample(Class _class, Map _parameters) {
		m_objectClass = _class;
		m_parameters = _parameters;
	}

	public Class getObjectClass() {
		return m_objectClass;
	}

	public String getQuery() {
		// The query text and the processed parameters are built together on first use and then
		// cached, so changing the parameter map afterwards has no effect.
		if (m_queryString == null)
			generateQuery();

		return m_queryString;
	}

	public Map getParameters() {
		if (m_processedParameters == null) {
			generateQuery();
		}
		return m_processedParameters;
	}

	protected void generateQuery() {
		try {
			m_processedParameters = new HashMap();

			StringBuffer buffer = new StringBuffer();

			// The alias "obj" must match the "obj." prefix added to each condition below.
			buffer.append("FROM " + getObjectClass().getName() + " as obj ");

			Iterator it = m_parameters.entrySet().iterator();

			IModel model = null;

			// A bean is created only when there is at least one criterion, so an empty map yields
			// a query with no WHERE clause and never needs a no-arg constructor.
			if (it.hasNext()) {
				buffer.append(" WHERE ");
				Object bean = m_objectClass.newInstance();
				model = CModelUtils.wrapObject(bean);
			}

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				// El valor se asigna al bean y el parámetro se toma de vuelta desde el modelo
				model.setValue(key, entry.getValue());
				// The bound value is whatever the model returns after setting it, so a value the
				// model converts is bound in its converted form.
				m_processedParameters.put(key, model.getValue(key));
				// Each key is both a property path and a named parameter, for example key "nombre"
				// gives "obj.nombre = :nombre".
				buffer.append("obj." + key + " = :" + key);

				if (it.hasNext()) {
					buffer.append(" AND ");
				}
			}

			m_queryString = buffer.toString();
		} catch (Exception e) {
			// Any failure, such as a class without a public no-arg constructor or an unknown
			// property, is rethrown wrapped.
			throw ProgramException.wrap(e);
		}
	}

	public Map getParametersLists() {
		// no tiene
		return null;
	}
}
