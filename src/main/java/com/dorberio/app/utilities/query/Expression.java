/*
 * Static factories that build condition and operator objects, so callers compose filters such as
 * and(eq("name", x), not(gt("age", y))) without naming concrete classes. Each call returns a new
 * object and keeps no state.
 */
package com.dorberio.app.utilities.query;

import com.dorberio.app.utilities.query.conditions.Condition;
import com.dorberio.app.utilities.query.conditions.EqualCondition;
import com.dorberio.app.utilities.query.conditions.GreaterEqualThan;
import com.dorberio.app.utilities.query.conditions.GreaterThan;
import com.dorberio.app.utilities.query.conditions.LikeCondition;
import com.dorberio.app.utilities.query.conditions.LowerEqualThan;
import com.dorberio.app.utilities.query.conditions.LowerThan;
import com.dorberio.app.utilities.query.operators.AndOperator;
import com.dorberio.app.utilities.query.operators.NotOperator;
import com.dorberio.app.utilities.query.operators.Operator;
import com.dorberio.app.utilities.query.operators.OrOperator;

/**
 * 
 * Esta clase sirve para que el cliente solo se preocupe por utilizar sus
 * condiciones y sea stateless.
 * 
 */
public class Expression {

	/**
	 * Renders as field = :conditionN once a counter assigns the id; a null or empty value makes
	 * FilterQuery skip the condition.
	 */
	public static Condition eq(String attribute, Object value) {
		return new EqualCondition(attribute, value);
	}

	/**
	 * Wraps the parameter in '%' on both sides through SQL concatenation, so matching is a
	 * substring search.
	 */
	public static Condition like(String attribute, Object value) {
		return new LikeCondition(attribute, value);
	}

	public static Condition gt(String attribute, Object value) {
		return new GreaterThan(attribute, value);
	}

	public static Condition ge(String attribute, Object value) {
		return new GreaterEqualThan(attribute, value);
	}

	public static Condition lt(String attribute, Object value) {
		return new LowerThan(attribute, value);
	}

	public static Condition le(String attribute, Object value) {
		return new LowerEqualThan(attribute, value);
	}

	/**
	 * If only one side has a value, the result renders as that side alone, without OR or
	 * parentheses.
	 */
	public static Operator or(IExpression firstExpression,
			IExpression secondExpression) {
		return new OrOperator(firstExpression, secondExpression);
	}

	public static Operator not(IExpression expression) {
		return new NotOperator(expression);
	}
	
	public static Operator and(IExpression firstExpression, IExpression secondExpression) {
		return new AndOperator(firstExpression, secondExpression);
	}
}
