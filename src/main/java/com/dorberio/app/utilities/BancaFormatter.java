package com.dorberio.app.utilities;

/**
 * Reads amounts written either plainly ("1234.5") or in the local form with dots for thousands
 * and a comma for decimals ("1.234,50", "0,00"). Null, blank or unreadable text gives null.
 */
public class BancaFormatter {

	public static Double formatStringToNumber(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String value = text.trim();
		// When a comma is present every dot is a thousands separator and the comma the decimal
		// point: "1.234,50" gives 1234.5.
		if (value.indexOf(',') >= 0) {
			value = value.replace(".", "").replace(',', '.');
		}
		try {
			return Double.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
