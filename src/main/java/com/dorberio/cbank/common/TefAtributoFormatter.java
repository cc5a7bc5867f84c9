/*
 * Renders an attribute value as display text, choosing the path by the Java class name its
 * definition declares. Double and Float values have commas turned into dots and go through
 * AmountFormatter. Every other type, including String, Date and unknown or null type names, comes
 * back as the raw value.
 */
package com.dorberio.cbank.common;

import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;

import java.util.Date;

import org.apache.log4j.Logger;

public class TefAtributoFormatter {
private static Logger logger = Logger.getLogger(TefAtributoFormatter.class);
	
	/**
	 * Returns a new instance on each call; the class keeps no instance state.
	 */
	public static TefAtributoFormatter getInstance(){
		return new TefAtributoFormatter();
	}
	
	/**
	 * Replaces every comma, so "1,5" becomes "1.5" but "1.234,56" becomes "1.234.56"; null passes
	 * through unchanged.
	 */
	private String extraerComa(String valor){
		if (valor != null && valor.contains(",")){
			return valor.replace(",", ".");
		}else{
			return valor;
		}
	}
	
	public String formatear(TefAtributoDef definicion, TefAtributoValue atributo) throws Exception{
		
		String datoFormateado = "";

		try{
			
			String tipoDato = definicion.getTipoAtributo();	
			
			// Types are matched by fully qualified name such as "java.lang.Double", so a short
			// name like "Double" falls through to the raw-value branch.
			if (String.class.getName().equals(tipoDato)){
				datoFormateado = atributo.getValue();
			}else{
				if (Double.class.getName().equals(tipoDato)){
					AmountFormatter formatter = new AmountFormatter();
					datoFormateado = formatter.format(extraerComa(atributo.getValue()));
				}else{
					if (Float.class.getName().equals(tipoDato)){
						AmountFormatter formatter = new AmountFormatter();
						datoFormateado = formatter.format(extraerComa(atributo.getValue()));
					}else{
						if (Date.class.getName().equals(tipoDato)){
							datoFormateado = atributo.getValue();
						}else{
							datoFormateado = atributo.getValue();
						}
					}
					
				}
			}
		}catch (Exception e) {
			// Any failure, such as a null definition or attribute, is logged and then rethrown
			// unchanged to the caller.
			logger.error("",e);
			throw e;
		}
		return datoFormateado;
	}
}
