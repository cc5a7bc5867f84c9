/*
 * Keeps a map row when its signed amount under hashField is at most the filter value. A null or
 * empty filter keeps every row.
 */
package com.dorberio.cbank.common.predicate;

import java.util.HashMap;

public class ShowIsFloatMinor implements HashMapPredicate{

	@Override
	public boolean predicate(Object rowObj, Object filter, Object hashField) {
		if (filter == null || filter.toString().equals("")) {
			return true;
		}
		
		String importe = ((HashMap) rowObj).get(hashField.toString()).toString();			
		String signo = null;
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

		// This uses the same normalisation as ShowIsFloatMayor: 15 characters gain two decimals, a
		// single decimal gets a trailing zero, and leading zeros drop while the string is longer
		// than four characters, keeping "0.05".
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
		
		// A non-numeric amount or filter throws NumberFormatException out of predicate instead of
		// keeping the row.
		return Float.parseFloat(importe) <= Float.parseFloat(filter.toString());
	}
}
