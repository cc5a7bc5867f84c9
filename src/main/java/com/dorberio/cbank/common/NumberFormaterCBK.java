package com.dorberio.cbank.common;

import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.common.reflect.PropertyUtils;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;

public class NumberFormaterCBK {

	/** The logger. */
	private static Logger logger = Logger.getLogger(NumberFormaterCBK.class);

	private static final int MINIMUM_FRACTION_DIGITS = 2;
	private static final int MAXIMUM_FRACTION_DIGITS = 2;
	private static final Locale APPLICATION_LOCALE = new Locale("es", "ES");

	/**
	 * Metodo encargado de formatear los importes sin separadores
	 * 
	 * @param number
	 * @return
	 * @throws Exception
	 */
	public static String formatNumber(Object number) throws Exception{
		try{
			String numberString = null;
			if (number instanceof String){
				numberString = (String)number;
				// A string ending in one decimal digit, such as "12.5", is padded to "12.50"
				// before separators are stripped; strings shorter than two characters throw.
				if (numberString.charAt(numberString.length() -2)=='.'){
					numberString = numberString + "0";	
				}
			} else {
				// Non-string values are formatted with two decimals using
				// Constants.APPLICATION_LOCALE, not the locale field of this class.
				numberString = format(new Double(String.valueOf(number)), Constants.APPLICATION_LOCALE, MINIMUM_FRACTION_DIGITS, MAXIMUM_FRACTION_DIGITS);	
			}
			
			numberString = numberString.replaceAll( ",", "");
			numberString = numberString.replaceAll( "\\.", "");
	
			return numberString;	
		}catch(NumberFormaterCBKException e){
			logger.error("Valor="+number+"; NumberFormaterCBKException "+".............[ FAIL ]\n");
			throw e;
		}
	}


	/**
	 * Metodo que normaliza los campos de acuerdo al formato de definicin
	 *
	 * @param field
	 *        String a completar
	 * @param length
	 *        Longitud del campo completado
	 * @param filler
	 *        String a concatenar para completar la longitud del campo
	 *
	 * @return String con el campo completado
	 */
	public static String formatField(String field, int length, String filler) {
		String head = "";
		while (head.length() < (length - field.length())) {
			// A filler longer than one character may overshoot the requested length.
			head += filler;
		}
		String returnString = head + field;

		return returnString;
	}


	/**
	 * Carga un numero del tipo String a double.
	 * 
	 * @param number Numero a cargar.
	 * @return double con el numero.
	 * @throws NumberFormaterCBKException
	 */
	public static Double parse(String number, Locale locale, int minimumFractionDigits, int maximumFractionDigits) throws NumberFormaterCBKException {

		// Generation of doubles from Strings.
		NumberFormat numberFormat = NumberFormat.getInstance(locale);
		Double myDouble = null; 

		try {
			// NumberFormat.parse stops at the first character it cannot read, so trailing text is
			// ignored instead of rejected.
			myDouble = new Double(numberFormat.parse(number).toString());	      
		} catch (NumberFormatException nfe) {
			logger.error("Valor="+number+"; NumberFormatException "+".............[ FAIL ]\n");
			throw new NumberFormaterCBKException(nfe.getMessage(), nfe.getCause());
		} catch (ParseException pe) {
			logger.error("Valor="+number+"; ParseException "+".............[ FAIL ]\n");
			throw new NumberFormaterCBKException(pe.getMessage(), pe.getCause());
		}

		// The value is formatted again and the result discarded; only myDouble is returned.
		String result = myDouble.toString( );

		// Generation of Strings from Doubles.
		Double theDouble = new Double( result );
		numberFormat.setMinimumFractionDigits(minimumFractionDigits);
		numberFormat.setMaximumFractionDigits(maximumFractionDigits);
		numberFormat.format(theDouble);

		return myDouble;
	}

	/**
	 * Formatea un numero obtenido a traves de un double.
	 * 
	 * @param myDouble Numero a formatear.
	 * @return String con el numero formateado.
	 */
	public static String format(Double myDouble, Locale locale, int minimumFractionDigits, int maximumFractionDigits) throws NumberFormaterCBKException {

		// Generation of Strings from Doubles.
		NumberFormat numberFormat = NumberFormat.getInstance(locale);
		numberFormat.setMinimumFractionDigits(minimumFractionDigits);
		numberFormat.setMaximumFractionDigits(maximumFractionDigits);
		// Rounding follows NumberFormat's default HALF_EVEN mode.
		String outputString = numberFormat.format(myDouble.doubleValue());

		// Se vuelve a parsear el string para validar el formato
		Double outputDouble = null;

		try {
			outputDouble = new Double(numberFormat.parse(outputString).toString()); 
		} catch (NumberFormatException nfe) {
			logger.error("Valor="+myDouble+"; NumberFormatException "+".............[ FAIL ]\n");
			throw new NumberFormaterCBKException(nfe.getMessage(), nfe.getCause());
		} catch (ParseException pe) {
			logger.error("Valor="+myDouble+"; ParseException "+".............[ FAIL ]\n");
			throw new NumberFormaterCBKException(pe.getMessage(), pe.getCause());
		}

		return outputString;
	}

	/**
	 * Metodo que formatea un double bajo la regla local de formateo.
	 * @param myDouble
	 * @return
	 * @throws NumberFormaterCBKException
	 */
	public static String format(Double myDouble) throws NumberFormaterCBKException{
		// Uses the class locale es_ES with exactly two decimals, e.g. 1234.5 gives "1.234,50".
		return format(myDouble, APPLICATION_LOCALE, MINIMUM_FRACTION_DIGITS, MAXIMUM_FRACTION_DIGITS);
	}

	/**
	 * Metodo que realiza el parseo de un string conteniendo un double segun las reglas locales de formateo.
	 * @param myString
	 * @return
	 * @throws NumberFormaterCBKException
	 */
	public static Double parse(String myString) throws NumberFormaterCBKException{

		// Expects es_ES notation, where "," is the decimal symbol and "." groups thousands.
		return parse(myString, APPLICATION_LOCALE, MINIMUM_FRACTION_DIGITS, MAXIMUM_FRACTION_DIGITS);
	}
	
	/**
	 * Formatea los montos de una coleccion de beans aplicando el correspondiente signo de moneda
	 * y solo de ser un monto positivo.
	 *
	 * @param beans	Una coleccion de beans con informacion 
	 * 
	 * @param amountProperty	El propertyPath respecto a un bean para acceder al monto (debe ser del tipo Double)
	 * 
	 * @param currencyProperty	El propertyPath respecto a un bean para acceder al signo de moneda (ver {@link #getProperty(Object, String)})
	 * @param separator	Un string que se empleara para separar cada monto formateado
	 * @return
	 */
	public static String formatPositiveAmounts(Collection beans, String amountProperty, String currencyProperty, String separator){
		
		return formatAmounts(beans, amountProperty, currencyProperty, separator, new Predicate(){
			public boolean evaluate(Object amount) {
				// Zero and negative amounts are left out; a null amount throws
				// NullPointerException.
				return ((Double) amount).doubleValue() > 0d;
			}
		});
	}

	/**
	 * Formatea los montos de una coleccion de beans aplicando el correspondiente signo de moneda.
	 *
	 * @param beans	Una coleccion de beans con informacion 
	 * @param amountProperty	El propertyPath respecto a un bean para acceder al monto (ver {@link #getProperty(Object, String)}) (debe ser del tipo Double)
	 * @param currencySignProperty	El propertyPath respecto a un bean para acceder al signo de moneda (ver {@link #getProperty(Object, String)})
 	 * @param separator	Un string que se empleara para separar cada monto formateado
	 * @param formatCondition	Condicion que debe cumplir el monto para ser formateado
	 * @return
	 */
	public static String formatAmounts(Collection beans, String amountProperty, String currencySignProperty, String separator, Predicate formatCondition){
		
		StringBuffer result = new StringBuffer();
		try{
			for (Iterator it = beans.iterator(); it.hasNext();) {
				Object aBean = it.next();
				Double amount = (Double) getProperty(aBean, amountProperty);
				
				if (formatCondition.evaluate(amount)) {
					result.append(getProperty(aBean, currencySignProperty));
					result.append(' ');
					result.append(NumberFormaterCBK.format(amount));
				} 
				// The separator goes after every bean except the last, even beans whose amount was
				// skipped, so separators can repeat.
				if (it.hasNext()){
					result.append(separator);
				}
				
			}
		}catch(NumberFormaterCBKException e){
			logger.error("",e);
			throw ExceptionFactory.createProgramException("Error al formatear un Double.", e);
		}
		return result.toString();
	}

  private static Object getProperty(Object bean, String property) {
    try {
      return PropertyUtils.getProperty(bean, property);
    } catch (Exception e) {
    	logger.error("",e);
      // Any property access failure is rethrown as a program exception carrying the property path
      // and bean class.
      throw ExceptionFactory.createProgramException("Falla al intentar acceder a la property sobre el bean.", e)
       .addInfo("property", property).addInfo("beanClass", bean.getClass().getName());
    }
  }


 /**
  * Treats num as a whole number of hundredths, e.g. 12345 gives 123.45.
  */
 public static Double fomarterDoubleDosDecimal(Numeric num) throws NumberFormaterCBKException{
	 
	 Double result;
	 
	 result = num.doubleValue()/100.0;
	 
	 return result;
	 
 }

 
 public static String converteDoubleToStringDecimal(Double number){
 	
 	// Uses the default locale's symbols, always two decimals, e.g. 1234567.5 gives "1,234,567.50"
 	// in an English locale.
 	DecimalFormat df =  new DecimalFormat ( "#,###,##0.00"); 
 	
 	return df.format(number);
 	
 }

}
