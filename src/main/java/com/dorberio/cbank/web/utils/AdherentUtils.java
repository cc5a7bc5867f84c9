package com.dorberio.cbank.web.utils;

import java.util.regex.Pattern;

/**
 * Utilidades de clientes/adherentes de CBanK Online.
 */
public class AdherentUtils {

	
	/**	 
		CUIT/CUIL con formato XX-XXXXXXXX-X:

			Se multiplica cada uno de los 10 dígitos por 5,4,3,2,7,6,5,4,3,2 respectivamente.
			Se suman los 10 productos.
			Se divide el resultado por 11 y se toma la parte decimal de la división.
			Si la parte decimal es "0" el dígito verificador es "0"; en cualquier otro caso
			es la diferencia entre 11 y el resto de la división.

	 *
	 */
	public static boolean isValidCuitCuil(String number){
		if(number == null) {
			return false;
		}
		number = number.trim();
		if(number.length() > 0 && Pattern.matches("^\\d{2}\\-\\d{8}\\-\\d{1}$",number)) {			
	        long digitoObtenido = 0;
	        double suma = 5 * Character.getNumericValue(number.charAt(0)) + 4 * Character.getNumericValue(number.charAt(1)) + 3 * Character.getNumericValue(number.charAt(3)) + 2 * Character.getNumericValue(number.charAt(4)) + 7 * Character.getNumericValue(number.charAt(5)) + 6 * Character.getNumericValue(number.charAt(6)) + 5 * Character.getNumericValue(number.charAt(7)) + 4 * Character.getNumericValue(number.charAt(8)) + 3 * Character.getNumericValue(number.charAt(9)) + 2 * Character.getNumericValue(number.charAt(10)); 
			int digitoVerificador = Character.getNumericValue(number.charAt(12));
			// Keeps the fractional part of suma/11, which stands for the remainder divided by 11.
			double decimales = suma / 11.0 - Math.floor(suma / 11.0);
			// This is an exact double comparison; it holds only when suma is a multiple of 11.
			if(decimales == 0) {
				digitoObtenido = 0;
			}else{
				// Rounding turns the fraction back into the remainder, 1..10, so the digit is 11
				// minus the remainder. A remainder of 1 gives 10, which cannot match the single
				// check digit.
				long entero = Math.round(decimales * 11);
				digitoObtenido = Math.abs(entero- 11);
				if(digitoObtenido > 9) {
					entero = Math.round(decimales * 11);
					digitoObtenido = Math.abs(entero - 11);
				}				
			}
			return digitoVerificador == digitoObtenido;
		}
		return false;
	}
		
}
