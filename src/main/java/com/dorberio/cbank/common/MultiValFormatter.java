package com.dorberio.cbank.common;

import coop.bancocredicoop.common.text.StringUtils;

public abstract class MultiValFormatter implements IFormatter {

	
	/**
	 * Devuelve un array que contiene los valores encontrados separados uno a uno.
	 * @param valuesWithSeparator
	 * @param separator
	 * @return
	 */
	protected String[] getValues(String valuesWithSeparator, String separator){
		// Empty, null or blank input gives a zero-length array instead of one empty element.
		String[] values = new String[0];
		
		if (StringUtils.trimToEmpty(valuesWithSeparator).length() > 0){
			// The separator is a regular expression, so characters such as "|" or "." need
			// escaping.
			values = valuesWithSeparator.split(separator);
		}
		
		return values;
	}
}
