/*
 * Substring match: a condition on field renders as field LIKE '%' || :conditionN || '%'.
 */
package com.dorberio.app.utilities.query.conditions;

public class LikeCondition extends Condition {

	public LikeCondition(String _attribute, Object _value) {
		super(_attribute, _value);
		
	}

	public String getOperator() {
		return " LIKE  '%' || # || '%'";
	}
}
