/*
 * Joins two expressions with " and "; the parentheses and the skipping of valueless sides come
 * from CompositeOperator.
 */
package com.dorberio.app.utilities.query.operators;

import com.dorberio.app.utilities.query.IExpression;
import com.dorberio.app.utilities.query.SQLConstants;

public class AndOperator extends CompositeOperator {
	public AndOperator(IExpression firstExpression, IExpression secondExpression) {
		super(firstExpression, secondExpression);
	}

	protected String getOperatorString() {
		return SQLConstants.AND;
	}
}
