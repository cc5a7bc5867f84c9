/*
 * Masks a card number by keeping its last four characters and replacing every earlier one with X,
 * so "1234567812345678" becomes "XXXXXXXXXXXX5678".
 */
package com.dorberio.cbank.common;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 * Formatter para formatear numeros de tarjeta
 * 
 */
public class NumTarjFormatter implements IFormatter {

	private static Logger logger = Logger.getLogger(NumTarjFormatter.class);

	/**
	 * @see IFormatter#format(java.lang.Object)
	 */
	public String format(Object value) {

		String numeroTarjeta = (String) value;
		numeroTarjeta = format(numeroTarjeta);
		
		return numeroTarjeta;
	}
	
	public static String format(String numeroTarjeta){
		
		String result = null;
		
		// Input shorter than four characters, or null, makes this step fail; the error is logged
		// and null is returned.
		try {

			String ultimosDigitos = numeroTarjeta.substring(numeroTarjeta.length() - 4, numeroTarjeta.length());
			result = StringUtils.leftPad(ultimosDigitos, numeroTarjeta.length(), "X");

		} catch (Exception e) {
			logger.error("Error al formatear numero de tarjeta", e);
		}
		
		return result;
	}

}
