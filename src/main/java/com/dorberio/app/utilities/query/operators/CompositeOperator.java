/*
 * Base for binary operators: rendering, value checks, counter wiring and parameter binding are
 * delegated to both child expressions, and subclasses only supply the joining keyword. A side
 * whose hasValue is false is left out of both the rendered text and the parameter map, and both
 * sides must have a value for the output to be parenthesised.
 */
package com.dorberio.app.utilities.query.operators;

import com.dorberio.app.utilities.query.CounterCondition;
import com.dorberio.app.utilities.query.IExpression;
import com.dorberio.app.utilities.query.conditions.Condition;

import java.util.Map;

public abstract class CompositeOperator extends Operator {

	public IExpression firstExpression;

	public IExpression secondExpression;

	public CompositeOperator(IExpression _firstExpression,
			IExpression _secondExpression) {
		firstExpression = _firstExpression;
		secondExpression = _secondExpression;
	}

	public String toString() {
		if (firstExpression.hasValue() && secondExpression.hasValue()) {
			return "(" + firstExpression.toString() + getOperatorString()
					+ secondExpression.toString() + ")";
		}
		if (firstExpression.hasValue()) {
			return firstExpression.toString();
		}
		// Reached when only the second side has a value; FilterQuery adds an expression only after
		// checking hasValue.
		return secondExpression.toString();
	}

	public boolean hasValue() {
		return (firstExpression.hasValue() || secondExpression.hasValue());
	}

	public void setCounterCondition(CounterCondition counterCondition) {
		firstExpression.setCounterCondition(counterCondition);
		secondExpression.setCounterCondition(counterCondition);
	}

	public void setValue(Map parameters) {
		setValue(parameters, firstExpression);
		setValue(parameters, secondExpression);
	}

	private void setValue(Map parameters, IExpression expression) {
		if (expression.hasValue()) {
			// Conditions are bound directly by their id here; nested operators recurse into their
			// own setValue.
			if (expression instanceof Condition) {
				parameters.put(((Condition) expression).getConditionId(),
						((Condition) expression).getValue());
			} else {
				expression.setValue(parameters);
			}
		}
	}

}
