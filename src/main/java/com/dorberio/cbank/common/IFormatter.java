package com.dorberio.cbank.common;

/**
 * Turns a value into its display text.
 */
public interface IFormatter {

	/**
	 * The value may be null; AmountFormatter gives "" then.
	 */
	String format(Object value);
}
