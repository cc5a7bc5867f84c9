package com.dorberio.app.utilities.query;

import com.dorberio.app.utilities.NamedQuery;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Appends filters to a named query, turning each condition into a numbered parameter.
 */
public class FilterQuery extends NamedQuery implements CounterCondition {

	private List expressionList = CollectionFactory.createList();

	/**
	 * Grows for the life of the instance, so ids stay unique across repeated getQuery calls.
	 */
	private int countCondition = 0;

	private Logger log = Logger.getLogger(FilterQuery.class);

	public FilterQuery(Class objectClass, String queryName) {
		super(objectClass, queryName);
		// Starts with an empty map so later setParameters calls merge rather than replace.
		super.setParameters(CollectionFactory.createMap());
	}

	public FilterQuery(Class objectClass, String queryName, Map parameter) {
		super(objectClass, queryName, parameter);
	}

	public String getConditionId() {
		// Returns the current value then increments, giving condition0, condition1 and so on.
		return "condition" + countCondition++;
	}

	public void addExpression(IExpression expression) {

		// Expressions with no value are dropped here and never reach the query or the parameters.
		if (expression.hasValue()) {
			expression.setCounterCondition(this);
			expressionList.add(expression);
		}
	}

	public void setParameters(Map parameter) {
		// Merges into the existing map, so keys already bound by conditions are kept unless
		// overwritten.
		getParameters().putAll(parameter);
	}

	public String getQuery() {
		StringBuffer query = new StringBuffer(super.getQuery());
		addExpressions(query);
		log.debug("QUERY: " + query.toString());
		log.debug("PARAMETERS: " + getParameters());
		return query.toString();
	}

	/**
	 * Agrega todos los filtros que se hayan agregado con addExpression,
	 * unidos con and, y carga sus valores en los parametros.
	 */
	private void addExpressions(StringBuffer query) {
		// With no expressions the named query is returned unchanged.
		if (!expressionList.isEmpty()) {
			checkWhereClause(query);
			Iterator expressionIterator = expressionList.iterator();
			while (expressionIterator.hasNext()) {
				IExpression expression = (IExpression) expressionIterator.next();
				expression.setValue(getParameters());
				query.append(expression.toString());
				if (expressionIterator.hasNext()) {
					query.append(SQLConstants.AND);
				}
			}
		}
	}

	/**
	 * Verifica que la query contenga la parte where, si no contiene se agrega.
	 * Si lo contiene se agrega todos los filtros con un and.
	 */
	private void checkWhereClause(StringBuffer query) {
		// Case-insensitive search for the where keyword; any occurrence, even inside a subquery or
		// literal, counts.
		if (query.toString().toUpperCase().indexOf(SQLConstants.WHERE.toUpperCase()) == -1) {
			query.append(SQLConstants.WHERE);
		} else {
			query.append(SQLConstants.AND);
		}
	}

}
