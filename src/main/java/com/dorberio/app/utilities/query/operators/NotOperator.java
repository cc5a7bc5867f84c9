/*
 * Negates one child expression by prefixing " not "; it renders empty and reports no value when
 * the child has none, and passes counter wiring straight through to the child.
 */
package com.dorberio.app.utilities.query.operators;

import com.dorberio.app.utilities.query.CounterCondition;
import com.dorberio.app.utilities.query.IExpression;
import com.dorberio.app.utilities.query.SQLConstants;
import com.dorberio.app.utilities.query.conditions.Condition;

import java.util.Map;

public class NotOperator extends Operator {

	private IExpression expression;

	public NotOperator(IExpression _expression) {
		expression = _expression;
	}

	public String toString() {
		if (expression.hasValue()) {
			// No parentheses are added, so a negated condition renders as " not name =
			// :condition0".
			return getOperatorString() + expression.toString();
		}
		return "";
	}

	protected String getOperatorString() {
		return SQLConstants.NOT;
	}

	public boolean hasValue() {
		return expression.hasValue();
	}

	public void setCounterCondition(CounterCondition counterCondition) {
		expression.setCounterCondition(counterCondition);
	}

	public void setValue(Map parameters) {
		// A Condition child is bound by its id directly; any other child binds itself.
		if (expression instanceof Condition) {
			parameters.put(((Condition) expression).getConditionId(),
					((Condition) expression).getValue());
		} else {
			expression.setValue(parameters);
		}
	}
}
