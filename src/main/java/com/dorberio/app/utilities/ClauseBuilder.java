/*
 * Turns a map of column names to string values into a SQL WHERE clause with each value quoted, and
 * main logs the clause built from a small sample map.
 */
package com.dorberio.app.utilities;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ClauseBuilder {
	private static Logger logger = Logger.getLogger(ClauseBuilder.class);

	public static void main(String[] args) {
		
		Map map = CollectionFactory.createMap();
		map.put("id","100");
		map.put("id_sucursal","5");
		map.put("monto","104s.5");
		
		logger.info(buildWhereFromMap(map));
	}
	
	/**
	 * Keys and values must be Strings, because both are cast. Pairs come out in the map's own key
	 * order.
	 */
	public static String buildWhereFromMap(Map parameters){
		StringBuffer where = new StringBuffer();
		
		boolean isFirsAlreadySet = false;
		
		for(Iterator iter = parameters.keySet().iterator(); iter.hasNext();){
			String key = (String)iter.next();
			String value = (String)parameters.get(key);
			// Doubling each single quote keeps the value inside its literal: O'Neil becomes
			// 'O''Neil'.
			String quotedValue = "'" + value.replaceAll("'", "''") + "'";
			
			// The first pair gets the leading WHERE and every later pair gets AND, so an empty map
			// returns an empty string.
			if(isFirsAlreadySet)
				where.append( " AND " + key + "=" + quotedValue );
			else{
				where.append( " WHERE " + key + "=" + quotedValue );
				isFirsAlreadySet = true;
			}
		}
		
		return where.toString();
	}
}
