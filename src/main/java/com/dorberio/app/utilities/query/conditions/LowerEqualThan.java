/*
 * Renders field <= :conditionN, with # replaced by the assigned parameter name.
 */
package com.dorberio.app.utilities.query.conditions;

public class LowerEqualThan extends Condition {

	public LowerEqualThan(String _attribute, Object _value) {
		super(_attribute, _value);
	}

	public String getOperator() {
		return " <= #";
	}
}
