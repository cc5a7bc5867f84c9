/*
 * Checks whether a string is exactly one ASCII digit, or exactly one ASCII letter.
 */
package com.dorberio.cbank.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatorUtils {

	public static boolean esDigito(String numeroPermiso) {
		String patternStringLetters = "[0-9]";
		Pattern patternLetters = Pattern.compile(patternStringLetters);
		Matcher matcherLetters = patternLetters.matcher(numeroPermiso);
		// matches() needs the whole input to fit the pattern, so "7" passes but "77" and "" fail.
		boolean containOnlyNumber = matcherLetters.matches();
		return containOnlyNumber;
	}

	public static boolean esLetra(String numeroPermiso) {
		String patternStringLetters = "[a-zA-Z]";
		Pattern patternLetters = Pattern.compile(patternStringLetters);
		Matcher matcherLetters = patternLetters.matcher(numeroPermiso);
		// Same rule as esDigito: a single character only, and letters outside a-z and A-Z, such as
		// "ñ", fail.
		boolean containOnlyLetters = matcherLetters.matches();
		return containOnlyLetters;
	}
}
