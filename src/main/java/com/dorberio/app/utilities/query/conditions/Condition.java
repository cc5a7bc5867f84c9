package com.dorberio.app.utilities.query.conditions;

import com.dorberio.app.utilities.query.CounterCondition;
import com.dorberio.app.utilities.query.IExpression;

import java.util.Map;

public abstract class Condition implements IExpression {

	/**
	 * Placeholder in operator strings replaced by the named parameter.
	 */
	public static String SUSTITION_CHAR = "#";

	private CounterCondition counterCondition;

	// Identificador del parametro que se pone en la query ej: :condition0
	private String conditionId = null;

	/*
	 * Atributo sobre el que se filtra, por ejemplo: firstName
	 */
	private String field;

	/*
	 * Valor con el cual se realiza el filtro.
	 */
	private Object value;

	public Condition(String _attribute, Object _value) {
		field = _attribute;
		value = _value;
	}

	public boolean hasValue() {
		// Null and the empty string both count as no value, so such filters are skipped.
		if (value != null && (!value.equals(""))) {
			return true;
		}
		return false;
	}

	public Object getValue() {
		return value;
	}

	public String getConditionId() {
		// The id is drawn once and cached, so the query text and the parameter map use the same
		// name; setCounterCondition must come first.
		if (conditionId == null) {
			conditionId = counterCondition.getConditionId();
		}
		return conditionId;
	}

	public void setCounterCondition(CounterCondition _counterCondition) {
		counterCondition = _counterCondition;
	}

	public String toString() {
		// For example field "age" with " >= #" and id condition0 gives "age >= :condition0".
		return field + getOperator().replaceAll(SUSTITION_CHAR, ":" + getConditionId());
	}

	/*
	 * Devuelve el operador que se usa en la query ej: >= #
	 */
	public abstract String getOperator();

	public void setValue(Map parameters) {
		parameters.put(getConditionId(), getValue());
	}

}
