package com.dorberio.cbank.common;

/**
 * Writes a CUIT/CUIL as XX-XXXXXXXX-X and takes that form back to its eleven digits. A value
 * that is null is returned as is; one that does not hold eleven digits is returned as text,
 * unchanged.
 */
public class CuitFormatter {

	public static Object format(Object value) {
		if (value == null) {
			return null;
		}
		// Dashes are stripped first, so "20123456789" and "20-12345678-9" both give
		// "20-12345678-9".
		String digits = removeFormat(value).toString();
		if (digits.length() != 11 || !digits.matches("\\d{11}")) {
			return value.toString();
		}
		return digits.substring(0, 2) + "-" + digits.substring(2, 10) + "-" + digits.substring(10);
	}

	public static Object removeFormat(Object value) {
		if (value == null) {
			return null;
		}
		return value.toString().trim().replace("-", "");
	}
}
