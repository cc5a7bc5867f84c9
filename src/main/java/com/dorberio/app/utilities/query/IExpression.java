/*
 * Contract for filter nodes that render into a query and bind their parameter values.
 */
package com.dorberio.app.utilities.query;

import java.util.Map;

public interface IExpression {
	public boolean hasValue();
	public void setValue(Map parameters);
	public void setCounterCondition(CounterCondition counterCondition);
}
