/*
 * Local function lookup that extends no CRUD contract and exposes a single resolver.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;

public interface FunctionServiceLocal
{
	public Function getFunction(FunctionOperator functionOperator);
}
