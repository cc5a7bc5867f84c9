/*
 * Equality condition; the # in its operator becomes the named parameter, e.g. name = :condition0.
 */
package com.dorberio.app.utilities.query.conditions;

public class EqualCondition extends Condition {

	public EqualCondition(String _attribute, Object _value) {
		super(_attribute, _value);
	}

	public String getOperator() {
		return " = " + SUSTITION_CHAR;
	}
}
