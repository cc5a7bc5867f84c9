/*
 * Keeps a map row when its signed amount under hashField is at least the filter value. A null or
 * empty filter, or an amount that fails to parse, keeps the row.
 */
package com.dorberio.cbank.common.predicate;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class ShowIsFloatMayor implements HashMapPredicate{
	
	private static Logger logger = Logger.getLogger(ShowIsFloatMayor.class);
	
	@Override
	public boolean predicate(Object rowObj, Object filter, Object hashField) {
		boolean result = true;
		if (filter == null || filter.toString().equals("")) {
			return true;
		}
		
		String importe = ((HashMap) rowObj).get(hashField.toString()).toString();			
		String signo = null;
		// A sibling key, "s" plus hashField, holds the sign, and only "D" makes the amount
		// negative.
		if ((((HashMap) rowObj).get("s" + hashField.toString())) != null) {
			signo = ((HashMap) rowObj).get("s" + hashField.toString()).toString();
		}

		if (signo != null){
			if (signo.equals("D")) {
				signo = "-";
			} else {
				signo = "";
			}
		} else {
			signo = "";
		}

		// A 15-character raw amount gets a point before its last two digits, so "000000000012345"
		// becomes "0000000000123.45". The zero strip below then reduces it to "123.45".
		if (importe.length() == 15) {
            importe = importe.substring(0 , importe.length() - 2) + "." + importe.substring(importe.length() - 2);
        }

        if (importe.charAt(importe.length() - 2) == '.') {
            importe = importe + "0";
        }
        
		while (importe.charAt(0) == '0' && importe.length() > 4) {
			importe = importe.substring(1);			
		}
		importe = signo + importe;
		
		try {
			result = Float.parseFloat(importe) >= Float.parseFloat(filter.toString());
		} catch (NumberFormatException nfe) {
			logger.error("",nfe);
			result = true;
		}		
		
		return result;
	}
}
