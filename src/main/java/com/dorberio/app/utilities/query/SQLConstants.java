/*
 * Keyword fragments padded with spaces, so they can be appended between clauses directly.
 */
package com.dorberio.app.utilities.query;

public interface SQLConstants {
	public static final String AND = " and ";
	public static final String WHERE = " where ";
	public static final String NOT = " not ";
	public static final String OR = " OR ";
	
}
