package com.dorberio.cbank.framework.parsers;

import java.util.StringTokenizer;

/**
 * One field of a fixed-width line. Its definition, as written in the line's bundle, is
 * "start|end|type" or "start|end|type|decimals": the field spans the characters from start
 * (inclusive) to end (exclusive), its text is turned into the given class through that class's
 * String constructor, and a Double keeps the given number of implied decimals (none by default).
 */
public class FieldParser {

	private final String name;
	private final int start;
	private final int end;
	private final String classNameType;
	private final int quantityOfDecimal;
	/**
	 * The only mutable field; it stays null until a parsed value is set.
	 */
	private Object value;

	public FieldParser(String name, String fieldDefinition) {
		this.name = name;
		// Empty tokens are dropped, so "||" does not count as a field. Fewer than three tokens
		// throws NoSuchElementException, and a non-number throws NumberFormatException.
		StringTokenizer tokens = new StringTokenizer(fieldDefinition, "|", false);
		this.start = Integer.parseInt(tokens.nextToken().trim());
		this.end = Integer.parseInt(tokens.nextToken().trim());
		this.classNameType = tokens.nextToken().trim();
		// For example, "10|22|java.lang.Double|2" covers characters 10 to 21 with two implied
		// decimals. Without the fourth token the field has no decimals.
		this.quantityOfDecimal = tokens.hasMoreTokens() ? Integer.parseInt(tokens.nextToken().trim()) : 0;
	}

	public String getName() {
		return name;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public String getClassNameType() {
		return classNameType;
	}

	public int getQuantityOfDecimal() {
		return quantityOfDecimal;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String toString() {
		return name + "[" + start + "," + end + ") " + classNameType + " = " + value;
	}
}
