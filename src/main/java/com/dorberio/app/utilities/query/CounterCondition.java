/*
 * Hands out query parameter names; FilterQuery's implementation yields condition0, condition1, in
 * call order.
 */
package com.dorberio.app.utilities.query;

public interface CounterCondition {
	public String getConditionId();
}
