package com.dorberio.cbank.common;

import java.util.List;

public class PasswordUtilities {
	/**
	 * Each pattern must match the whole value, so the leading and trailing ".*" let the character
	 * appear anywhere.
	 */
	private static final String REGEX_LETTERS = ".*[a-zA-Z].*";
	private static final String REGEX_NUMBERS = ".*[0-9].*";
	private static final String REGEX_SPACES = ".*[ ].*";

	/**
	 * Has letters.
	 *
	 * @param value the value
	 *
	 * @return true, if successful
	 */
	public static boolean hasLetters(String value) {
		return value.matches(REGEX_LETTERS);
	}

	/**
	 * Checks for numbers.
	 *
	 * @param value the value
	 *
	 * @return true, if successful
	 */
	public static boolean hasNumbers(String value) {
		return value.matches(REGEX_NUMBERS);
	}

	/**
	 * Checks if is alpha numeric.
	 *
	 * @param value the value
	 *
	 * @return true, if is alpha numeric
	 */
	public static boolean isAlphaNumeric(String value) {
		return hasNumbers(value) && hasLetters(value);
	}

	/**
	 * Checks if is numeric.
	 *
	 * @param value the value
	 *
	 * @return true, if is numeric
	 */
	public static boolean isNumeric(String value) {
		return hasNumbers(value);
	}

	/**
	 * Checks if is in range.
	 *
	 * @param value the value
	 * @param min the min
	 * @param max the max
	 *
	 * @return true, if is in range
	 */
	public static boolean isInRange(String value, Integer min, Integer max) {
		// A null bound is not checked; both bounds are inclusive.
		return (max == null || value.length() <= max) && (min == null || value.length() >= min);
	}

	/**
	 * Checks for white spaces.
	 *
	 * @param value the value
	 *
	 * @return true, if successful
	 */
	public static boolean hasWhiteSpaces(String value) {
		return value.matches(REGEX_SPACES);
	}

	/**
	 * Returns false when any non-blank user datum appears in the password, ignoring case; blank
	 * entries are skipped.
	 */
	public static boolean validateRelatedUserData(List<String> userdata, String password){
		String strToValidate = null;
		String ucPassword = password.toUpperCase();
		String u = null;
		for (String s: userdata) {
			// Los datos no pueden ser null
			strToValidate = s.trim();
			u = strToValidate.toUpperCase();
			if (!u.isEmpty()) {
				if (ucPassword.contains(u)) {
					return false;
				}
			}
		}
		return true;
	}
}
