/*
 * Maps two-digit document type codes to short document type labels, returning an empty string when
 * the code is not recognised.
 */
package com.dorberio.cbank.domain.util;

public class VisaUtils {
	private VisaUtils(){
		
	}
	
	public static String findTipoDocumento(int tipo){
		return findTipoDocumento(""+tipo);
	}
	
	public static String findTipoDocumento(String tipo){
		String tipoDocumento="";
		// Codes 01 and 05 both give DNI. A null code matches no branch and yields the empty
		// string.
		if ("01".equals(tipo) || "05".equals(tipo)) {
			tipoDocumento = "DNI";
		} else if ("02".equals(tipo)) {
			tipoDocumento = "LC";
		} else if ("03".equals(tipo)) {
			tipoDocumento = "LE";
		} else if ("04".equals(tipo)) {
			tipoDocumento = "CI";
		} else if ("09".equals(tipo)) {
			tipoDocumento = "PAS";
		} 
		return tipoDocumento;
	}
}
