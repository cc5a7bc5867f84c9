/*
 * Orders maps by the natural order of one value. With only fieldName set, it compares each map's
 * entry under that key. With subFieldName set, it first takes the nested map under fieldName and
 * compares the entry under subFieldName inside it. The setters can retarget the comparator after
 * construction.
 */
package com.dorberio.cbank.common;

import java.util.Comparator;
import java.util.Map;

import org.apache.log4j.Logger;

public class MapComparator implements Comparator {


	private static Logger logger = Logger.getLogger(MapComparator.class); 
	private String fieldName;
	private String subFieldName;
	
	public MapComparator(String fieldName) {
		setFieldName(fieldName);
		setSubFieldName(null);
	}
	
	public MapComparator(String fieldName, String subFieldName) {
		setFieldName(fieldName);
		setSubFieldName(subFieldName);
	}

	@Override
	public int compare(Object o1, Object o2) {
		Map firstObject = (Map) o1;
		Map secondObject = (Map) o2;
		
		Comparable obj1 = null;
		Comparable obj2 = null;
		int flag = 0;
		
		String key = getFieldName();
		
		// A non-null subFieldName switches to a two-level lookup. For example, with fieldName
		// "cuenta" and subFieldName "saldo", each map's "cuenta" entry must itself be a Map, and
		// its "saldo" values are compared.
		if (getSubFieldName() != null){
			firstObject = (Map)firstObject.get(getFieldName());
			secondObject = (Map)secondObject.get(getFieldName());
			key = getSubFieldName();
		}
		
		obj1 = (Comparable) firstObject.get(key);
		obj2 = (Comparable) secondObject.get(key);
		
		// Both values must be non-null and comparable with each other; the sign comes straight
		// from compareTo, so a sort using this comparator is ascending.
		flag = obj1.compareTo(obj2);
						
		return flag;
	}

	/**
	 * @return the fieldName
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @return the subFieldName
	 */
	public String getSubFieldName() {
		return subFieldName;
	}

	/**
	 * @param fieldName the fieldName to set
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @param subFieldName the subFieldName to set
	 */
	public void setSubFieldName(String subFieldName) {
		this.subFieldName = subFieldName;
	}

}
