/*
 * Builds an IQuery from a raw parameter Map and adds parameters to one.
 */
package coop.bancocredicoop.dao;

import coop.bancocredicoop.common.util.application.repository.IQuery;

import java.util.Map;

public interface Findeable {
	
	public IQuery buildQuery(Map params);
	
	public void addParameters(Map params) ;
		

}
