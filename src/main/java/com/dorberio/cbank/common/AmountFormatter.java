package com.dorberio.cbank.common;

import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

/**
 * Formats an amount (a Number or its text with a dot for decimals) with two decimals in the
 * application locale, e.g. "1234.5" gives "1.234,50". Null or empty input gives "".
 */
public class AmountFormatter implements IFormatter {

	public String format(Object value) {
		if (value == null || "".equals(value.toString().trim())) {
			return "";
		}
		// Text is read with a dot for decimals; local-form text such as "1.234,50" fails here with
		// NumberFormatException.
		double amount = (value instanceof Number) ? ((Number) value).doubleValue()
				: Double.parseDouble(value.toString().trim());
		try {
			return NumberFormaterCBK.format(new Double(amount), Constants.APPLICATION_LOCALE, 2, 2);
		} catch (NumberFormaterCBKException e) {
			throw new IllegalArgumentException("Importe invalido: " + value, e);
		}
	}
}
