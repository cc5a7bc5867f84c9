package com.dorberio.app.utilities.query.operators;

import com.dorberio.app.utilities.query.IExpression;

/**
 * 
 * Clase que sirve para implementar operadores.
 * 
 * 
 */
public abstract class Operator implements IExpression {

	/**
	 * SQL keyword placed between or before the operands.
	 */
	protected abstract String getOperatorString();	
}
