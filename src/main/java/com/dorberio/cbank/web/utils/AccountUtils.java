package com.dorberio.cbank.web.utils;

import com.dorberio.cbank.common.FormatUtils;

import coop.bancocredicoop.common.domain.cuenta.CBU;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class AccountUtils {
	
	private static Logger logger = Logger.getLogger(AccountUtils.class);
	
	
	public static String OFUSCADOR_CTA_BBB_XXX999_9 = "191-xxx-xxx";
	
	
	public static Map<String,Integer> TIPO_CTA_BI_CRECER=null;
	
	static{
		TIPO_CTA_BI_CRECER = new HashMap<String, Integer>();
		TIPO_CTA_BI_CRECER.put("0", 0);
		TIPO_CTA_BI_CRECER.put("1", 1);
		TIPO_CTA_BI_CRECER.put("5", 2);
		TIPO_CTA_BI_CRECER.put("9", 5);			
	}

	/**
	 * This method formats a Bank Account Key.
	 * @param cbuFirstPart
	 * @param cbuSecondPart
	 * @return Bank Account Key
	 */
	public static String formatCBU(long cbuFirstPart, long cbuSecondPart) {
		String first = String.valueOf(cbuFirstPart);
		String second = String.valueOf(cbuSecondPart);
		// Left-pads with zeros to 8 and 14 digits. Longer values are not cut, and a negative value
		// keeps its minus sign inside the padding.
		while (first.length() < 8) {
			first = "0" + first;
		}
		while (second.length() < 14) {
			second = "0" + second;
		}
		return first + "-" + second;
	}

    public static String formatAccountNumber(String banco, String sucursal, String numero) {
        return FormatUtils.formatAccountNumber(banco, sucursal, numero);
    }
    
	/**
	* @return the account bank number
	* 
	*/
	public static String getBank(String accountNumberWithFormat){
		try{
			String array[] = accountNumberWithFormat.split("-");
			String st = array[0];
			if(st != null){
				st = st.trim();
			}
			if(st.length() != 3){
				//user fails in format name
				return null;
			}
			if(Integer.parseInt(st) < 1 && Integer.parseInt(st) > 999){
				//user fails in number name
				return null;
			}
			return st;
		}catch (Exception e){
			logger.error("",e);
			return null;
		}
	}
	
	/**
	* @return the account branch number
	* 
	*/
	public static String getSucursal(String accountNumberWithFormat){
		try{
			String array[] = accountNumberWithFormat.split("-");
			String st = array[1];
			if(st != null){
				st = st.trim();
			}
			if(st.length() != 3){
				//user fails in format name
				return null;
			}
			if(Integer.parseInt(st) < 1 && Integer.parseInt(st) > 999){
				//user fails in number name
				return null;
			}
			return st;
		}catch (Exception e){
			logger.error("",e);
			return null;
		}
	}
	
	/**
	* @return the account number
	* 
	*/
	public static String getNumber(String accountNumberWithFormat){
		try{
			String array[] = accountNumberWithFormat.split("-");
			String st = array[2];
			if(st != null){
				st = st.trim();
				// Takes the six digits and the check digit after the "/" and joins them. A value
				// with no "/" throws inside the try and returns null.
				st=st.split("/")[0]+st.split("/")[1];
				// The length check only runs when the third part is not null.
				if(st.length() != 7){
					//user fails in format name
					return null;
				}
			}
			if(Integer.parseInt(st) < 0){
				//user fails in number name
				return null;
			}
			return st;
		}catch (Exception e){
			logger.error("",e);
			return null;
		}
	}
	
	/**
	* @return the Validator Digit. El Digito verificador de xxx-xxx-xxxxxx/x, ultimo caracter del numero de cuenta
	* 
	*/
	public static String getValidatorDigit(String accountNumberWithFormat){
		String number=getNumber(accountNumberWithFormat);		
		// getNumber can return null, so a badly formatted account throws NullPointerException
		// here.
		String dv=number.substring(number.length() - 1,number.length());	
		return dv;		
	}
	
	/**
	* @return the account bank code given a CBU
	* 
	*/
	public static String getBankFromCbu(String cbuNumber){
		String cuentaSinGuiones="";
		if(cbuNumber.indexOf("-") != -1) {
			cuentaSinGuiones =cbuNumber.replaceAll("-", "");
		} else {
			cuentaSinGuiones = cbuNumber;
		}
		// Takes the first three characters once the dashes are removed. A value shorter than three
		// throws.
		String codigoBanco = cuentaSinGuiones.substring(0, 3);
		return codigoBanco;
	}
	
	/**
	 * @return the formatted account given a number
	 */
	public static String getFormattedAccount(String account) {
		String accountResult = "";
		// 13 digits become BBB-SSS-NNNNNN/D, e.g. "1910140000011" becomes "191-014-000001/1". Any
		// other length, or null, is returned as given.
		if (account != null && account.length() == 13){
			accountResult = account.substring(0, 3) + "-" +	account.substring(3, 6) + "-" +	account.substring(6, 12) + "/" + account.substring(12);
		}else {
			accountResult = account;
		}
		return accountResult;
	}	
	
	/**
	* @return true if is valid cta comitente similar to CBU
	* 
	*/
	public static boolean isValidAccountOwnerBank(String number){
		if(number == null) {
			return false;
		}
		number = number.trim();
		if(number.length() > 0 && Pattern.matches("^\\d{3}\\-\\d{3}\\-\\d{6}\\/\\d{1}$",number)) {
	        	if(Integer.parseInt(number.substring(0,3)) != 191){ // solo se aceptan cuentas del banco 191
	        		return false;
	        	}
	        	long digitoObtenido = 0;
	        		// Weights 3,9,7,1 repeat over the three branch digits and the six account
	        		// digits, skipping the dashes; the bank digits are left out of the sum.
	        		int suma = 3 * Character.getNumericValue(number.charAt(4)) + 9 * Character.getNumericValue(number.charAt(5)) + 7 * Character.getNumericValue(number.charAt(6)) + 1 * Character.getNumericValue(number.charAt(8)) + 3 * Character.getNumericValue(number.charAt(9)) + 9 * Character.getNumericValue(number.charAt(10)) + 7 * Character.getNumericValue(number.charAt(11)) + 1 * Character.getNumericValue(number.charAt(12)) + 3 * Character.getNumericValue(number.charAt(13));
	        		// Integer division, so this is the next multiple of ten above suma, divided by
	        		// ten. With suma 47 it gives 5, then 50, and the check digit is 3. With suma
	        		// 40 it gives 10, the result is "10", and only its last character, 0, is
	        		// compared.
	        		digitoObtenido = Math.round(Math.floor((suma + 10) / 10));
	        		digitoObtenido = digitoObtenido * 10;
	        		digitoObtenido = digitoObtenido - suma;
	        		String digitoObtenidoS = String.valueOf(digitoObtenido);
	        		if( digitoObtenidoS.charAt(digitoObtenidoS.length() - 1) == number.charAt(15)){
	        			return true;
					}
		}
		return false;
	}
	
	/**
	* @return true if is valid a CBU for other bank account
	* 
	*/
	public static boolean isValidCBUOtherBank(String number) {
		if(number == null) {
			return false;
		}
		number = number.trim();
		// Any value starting with 191 is rejected before the CBU check.
		if (number.startsWith(String.valueOf(191))) {
			return false;
		}
		
		return isValidCBU(number);
	}

	/**
	* @return true if is valid CBU
	* 
	*/	
	public static boolean isValidCBU(String number){
		if(number == null) {
			return false;
		}
		number = number.trim();
		// Accepts only 8 digits, a dash and 14 digits; an unformatted 22-digit CBU returns false.
		if(number.length() > 0 && Pattern.matches("^\\d{8}\\-\\d{14}$",number)) {
	        int A1 = Character.getNumericValue(number.charAt(0));
	        int A2 = Character.getNumericValue(number.charAt(1));
	        int A3 = Character.getNumericValue(number.charAt(2));
	        int B1 = Character.getNumericValue(number.charAt(3));
	        int B2 = Character.getNumericValue(number.charAt(4));
	        int B3 = Character.getNumericValue(number.charAt(5));
	        int B4 = Character.getNumericValue(number.charAt(6));		
	        // First block: weights 7,1,3,9 over bank digits A1..A3 and B1..B4, then the 10's
	        // complement of the last digit. A remainder of 0 stays 0, so the result is always
	        // 0..9.
	        int XYZ = 7 * (A1 + B2) + 1 * (A2 + B3) + 3 * (A3 + B4) + 9 * B1;
	        int digitoObtenido1 = XYZ % 10;
	        if (digitoObtenido1 != 0) {
				digitoObtenido1 = Math.abs(digitoObtenido1 - 10);
			}
	        int digitoVerificador1 = Character.getNumericValue(number.charAt(7));
	        int D1 = Character.getNumericValue(number.charAt(9));
	        int E1 = Character.getNumericValue(number.charAt(10));
	        int E2 = Character.getNumericValue(number.charAt(11));
	        int E3 = Character.getNumericValue(number.charAt(12));
	        int E4 = Character.getNumericValue(number.charAt(13));
	        int E5 = Character.getNumericValue(number.charAt(14));
	        int E6 = Character.getNumericValue(number.charAt(15));
	        int E7 = Character.getNumericValue(number.charAt(16));
	        int E8 = Character.getNumericValue(number.charAt(17));
	        int E9 = Character.getNumericValue(number.charAt(18));
	        int E10 = Character.getNumericValue(number.charAt(19));
	        int E11 = Character.getNumericValue(number.charAt(20));
	        int E12 = Character.getNumericValue(number.charAt(21));
	        // Second block: the 13 digits before the last one take weights 3,9,7,1 repeating, left
	        // to right. The dash at index 8 is skipped, so D1 starts at index 9.
	        XYZ = 7 * (E2 + E6 + E10) + 1 * (E3 + E7 + E11) + 3 * (D1 + E4 + E8 + E12) + 9 * (E1 + E5 + E9);
	        int digitoObtenido2 = XYZ % 10;
	        if (digitoObtenido2 != 0) {
				digitoObtenido2 = Math.abs(digitoObtenido2 - 10);
			}
			int digitoVerificador2 = Character.getNumericValue(number.charAt(22));
			
	        if (digitoVerificador1 == digitoObtenido1 && digitoVerificador2 == digitoObtenido2) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * @param cuentaComitente
     * @return _sucursal from a cta comitente
     */
    public static String getSucursalFromCtaComitente(String cuentaComitente){
    	// Reads characters 5..7. Parsing drops leading zeros, so "007" gives "7". Non-digits throw
    	// NumberFormatException.
    	String x = new Integer(cuentaComitente.substring(5, 8)).toString();
    	return x;
    }
    
    /**
     * @param cuentaComitente
     * @return _number from a cta comitente
     */
    public static String getNumberFromCtaComitente(String cuentaComitente){
    	// Joins the six digits at 9..14 with the one at 16 and drops leading zeros. The input must
    	// be at least 17 characters long.
    	String x = new Integer(cuentaComitente.substring(9,15) + cuentaComitente.substring(16,17)).toString();
    	return x;
    }
    
    /**
     * @param cuentaComitente
     * @return _type from a cta comitente
     */
    public static String getTypeFromCtaComitente(String cuentaComitente){
    	return cuentaComitente.substring(0,4).toString();
    }
    
    /**
	* Este metodo elimina los saldos de las cuentas que tienen el atributo "readable=false" sobrecargando el valor en la propiedad saldo con un texto vacio.
	*/
    public static void quitarSaldos(Collection cuentas){
		Iterator item = cuentas.iterator();
		Map cuenta = null;
		String readable = null;
		while(item.hasNext()){
			// Each element must be a HashMap, or a ClassCastException is thrown.
			cuenta = (HashMap)item.next();
			readable = (String)cuenta.get("readable");
			// Only an explicit "false", in any case, blanks the balance; a missing key leaves it
			// unchanged.
			if(readable != null && readable.equalsIgnoreCase("false")){
				cuenta.put("saldo", "");
			}
	    }
	}

    /**
     * 
     * Ofusca cuentas de la forma BBB-XXX-999999/9
     * 
     * @param cuenta
     * @return
     * 
     */
	public static String ofuscarCuenta(String cuenta) {
		// Null, or any length other than 16 after trim, is returned as given. The length test uses
		// the trimmed value but substring uses the original.
		String ctaOfuscada = cuenta; // Sin ofuscamiento por defecto.
		// 16 is the length of BBB-XXX-999999/9. The part from index 11 on keeps the last four
		// account digits, the "/" and the check digit.
		if (cuenta != null && cuenta.trim().length()==16){
			// conserva los caracteres de la cuenta a partir de la posicion 11
			ctaOfuscada = OFUSCADOR_CTA_BBB_XXX999_9+cuenta.substring(11);
		}
		return ctaOfuscada;
	}
	
	//=======
	// CBUs
	//-------
    public static CBU stringToCBU(String cbu) throws Exception {
        // The first 8 characters go to the first part and the rest to the second, so a dashed CBU
        // keeps its dash at the start of the second part.
        CBU cbuUnit = new CBU(cbu.substring(0, 8), cbu.substring(8));
        return cbuUnit;
    }

}
