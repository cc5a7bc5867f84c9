/*
 * Turns a semicolon-separated string into the same values joined by single spaces, so "a;b;c"
 * becomes "a b c". When getValues yields no values, the result is "N/A".
 */
package com.dorberio.cbank.common;

import org.apache.log4j.Logger;

/**
 * 
 * Formatter que une con espacios los valores almacenados como String separados por ';'
 * 
 *
 */
public class StrClnFormatter extends MultiValFormatter {

	private static Logger logger = Logger.getLogger(StrClnFormatter.class);

	/**
	 * @see IFormatter#format(java.lang.Object)
	 */
	public String format(Object value){
		
		String fmtValue = "";
		
		String[] values = getValues((String) value, ";");
		
		if (values.length == 0){
			fmtValue = "N/A";
		} else {
			for (int i = 0; i < values.length; i++) {
					
				String val = "";
				
				try {
					// The space goes before every value but the first. An empty middle value, as
					// in "a;;b", still leaves two spaces between a and b.
					if (i > 0) { fmtValue = fmtValue.concat(" "); }
					val = values[i];
				} catch (Exception e) {
					logger.error("",e);
					val = "N/A";
				}
				
				fmtValue = fmtValue.concat(val);
			}
		}
		
		return fmtValue;
	}

	
	
	
}
