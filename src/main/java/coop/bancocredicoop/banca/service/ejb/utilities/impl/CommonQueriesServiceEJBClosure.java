/*
 * Filters maps by their "businessPK" entry against the branch code given at construction,
 * rejecting only the entry whose businessPK is "2" when the branch is anything but "400" and
 * accepting every other map.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import java.util.Map;

import org.apache.commons.collections.Predicate;

class CommonQueriesServiceEJBClosure implements Predicate{
	final String sucursal;
	final CommonQueriesServiceEJB commonQueriesServiceEJB;
	
	CommonQueriesServiceEJBClosure(CommonQueriesServiceEJB commonQueriesServiceEJB, String sucursal){
		this.commonQueriesServiceEJB= commonQueriesServiceEJB;
		this.sucursal= sucursal;
	}
	
	@Override
	public boolean evaluate(Object object) {
		Map map= (Map) object;
		// el elemento con businessPK "2" solo se acepta para la sucursal 400
		if( map.get("businessPK").equals("2") )
		{
			if(!sucursal.equals(String.valueOf(400))){
				return false;
			}
		}
		return true;
	}
}
