package com.dorberio.cbank.common;

import org.apache.log4j.Logger;

/**
 * 
 * Formatter para formatear los campo numericos que se almacenan como String
 *
 */
public class SemiClnFormatter extends MultiValFormatter {

	private static Logger logger = Logger.getLogger(SemiClnFormatter.class);

	/**
	 * @see IFormatter#format(java.lang.Object)
	 */
	public String format(Object value){
		
		String fmtValue = "";
		
		String[] values = getValues((String) value, ";");
		
		// Blank or null input is shown as "N/A".
		if (values.length == 0){
			fmtValue = "N/A";
		} else {
			for (int i = 0; i < values.length; i++) {
					
				String val = "";
				
				try {
					if (i > 0) { fmtValue = fmtValue.concat(" "); }
					val = NumberFormaterCBK.format(Double.valueOf(values[i]));
									
				} catch (Exception e) {
					// Values that fail to parse show as "N/A" without stopping the others.
					logger.error("",e);
					// Si no se puede formatear, se muestra N/A
					val = "N/A";
				}
				
				fmtValue = fmtValue.concat(val);
			}
		}
		
		return fmtValue;
	}

	
	
	
}
