package com.dorberio.cbank.common;

public class ValidaCuitlCuil {
		
		/**
		 * Valida si el numero de CUIT/CUIL pasado por parametro es valido o no
		 * 
		 * @param number
		 * @return boolean
		 */
		public static boolean isValidCuitCuil(String number) {
			// Null is invalid but blank input counts as valid, so an empty optional field passes.
			if (number == null) return false;
			if (number.trim().equals("")) return true;
			int A1;
			int A2;
			int A3;
			int A4;
			int A5;
			int A6;
			int A7;
			int A8;
			int A9;
			int A10;
			int digitoVerificador;
			double suma;
			// Needs exactly 11 characters and rejects all zeros; the characters are read from the
			// untrimmed string.
			if (((number.trim().length() == 11)) && (!number.trim().equals("00000000000"))){
				A1 = Character.getNumericValue(number.charAt(0));
				A2 = Character.getNumericValue(number.charAt(1));
				A3 = Character.getNumericValue(number.charAt(2));
				A4 = Character.getNumericValue(number.charAt(3));
				A5 = Character.getNumericValue(number.charAt(4));
				A6 = Character.getNumericValue(number.charAt(5));
				A7 = Character.getNumericValue(number.charAt(6));
				A8 = Character.getNumericValue(number.charAt(7));
				A9 = Character.getNumericValue(number.charAt(8));
				A10 = Character.getNumericValue(number.charAt(9));
				digitoVerificador = Character.getNumericValue(number.charAt(10));
				// Weights 5,4,3,2,7,6,5,4,3,2 for the first ten digits; the check digit is 11
				// minus the remainder mod 11, and 0 when the remainder is 0.
				suma = (5 * A1) + (4 * A2) + (3 * A3) + (2 * A4) + (7 * A5) + (6 * A6) + (5 * A7) + (4 * A8) + (3 * A9) + (2 * A10);
				//se divide la suma por 11 y se extrae los decimales  
				double decimales = (suma / 11) - Math.floor(suma / 11); 
				int digitoObtenido;
				if (decimales == 0) { //si la division es exacta, sera igual a 0  
					digitoObtenido = 0; 
				} else { // si no es exacta habra decimales  
					//multiplico nuevamente los decimales por 11 para redondearlos  
					double entero = Math.round(decimales*11); 
					//resto 11 menos el numero obtenido y 
					// abs retorna el valor absoluto del resultado de la resta
					digitoObtenido = (int) Math.abs(entero-11); 
					//obtenemos nuevamente los decimales si fuese necesario 
					if (digitoObtenido > 9){ 
						//multiplico nuevamente los decimales por 11 para redondearlos  
						entero = Math.round(decimales*11); 
						//resto 11 menos el numero ya redondeado  
						digitoObtenido = (int ) Math.abs(entero-11); 
					} //fin del if que controla nuevamente los decimales 
				} 
				// A remainder of 1 gives 10, which no single digit can equal, so those numbers
				// never validate.
				return digitoVerificador == digitoObtenido;			
			} else {
				return false;
			}
		}
		
		
}
