/*
 * Orders maps by a list of keys in priority order. compare walks keysToCompare and stops at the
 * first key whose values differ, so later keys only break ties. Each pair of values is compared as
 * numbers when both parse, and as strings otherwise.
 */
package com.dorberio.cbank.common;

import java.util.Comparator;
import java.util.Map;

import org.apache.log4j.Logger;

public class MultipleKeyMapComparator implements Comparator {


	private static Logger logger = Logger.getLogger(MultipleKeyMapComparator.class); 
	private String[] keysToCompare;
	
	public MultipleKeyMapComparator(String[] keysToCompare) {
		this.keysToCompare = keysToCompare;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		Map firstObject = (Map) o1;
		Map secondObject = (Map) o2;
		
		int flag = 0;
		
		String key = "";
		int i = 0;
		// With no keys, or with every key equal in both maps, the loop ends and 0 is returned.
		while(i < this.keysToCompare.length && flag == 0){
			key = this.keysToCompare[i];
			flag = compareObjects(firstObject.get(key),secondObject.get(key));
			i++;
		}
						
		return flag;
	}

	private int compareObjects(Object obj1, Object obj2) {
		int flag = 0;
		Double dob1;
		Double dob2;
		if (obj1 == null || obj2 == null) {
			return obj1 == obj2 ? 0 : (obj1 == null ? -1 : 1);
		}
		// Values are parsed with NumberFormaterCBK.parse in the es-ES locale, so "10" sorts after
		// "9". If either parse fails, the string forms are compared instead, where "10" comes
		// before "9", and each fallback is logged as an error.
		try {
			// Null values are handled above and sort before any non-null value.
			dob1 = NumberFormaterCBK.parse(obj1.toString());
			dob2 = NumberFormaterCBK.parse(obj2.toString());
			flag = dob1.compareTo(dob2);
		} catch (Exception e) {
			logger.error("",e);
			flag = obj1.toString().compareTo(obj2.toString());
		}
		return flag;
	}
}
