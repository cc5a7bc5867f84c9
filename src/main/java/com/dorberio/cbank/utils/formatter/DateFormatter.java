/*
 * Formats dates as text in fixed patterns, using five shared static SimpleDateFormat instances,
 * one per pattern. Every public method is static synchronized, so all seven share the class lock
 * and format calls from different threads run one at a time.
 */
package com.dorberio.cbank.utils.formatter;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 
 * Clase utilitaria para unificar la capa de formateo de fechas.
 * 
 * 
 * 
 */

public class DateFormatter {

	/**
	 * SimpleDateFormat is not thread-safe and these instances are shared statics, so access
	 * to them is synchronized.
	 */
	private static DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Produces day, month and year, then a dash, then 24-hour time with seconds, for example
	 * 09/03/2021 - 14:05:07.
	 */
	private static DateFormat dateTimeFormatter = new SimpleDateFormat(
			"dd/MM/yyyy - HH:mm:ss");
	/**
	 * Two digits each for year, month and day, six characters in all. The matching time formatter
	 * below gives six digits for hours, minutes and seconds.
	 */
	private static DateFormat dateFormatterEsb = new SimpleDateFormat("yyMMdd");
	private static DateFormat dateTimeFormatterEsb = new SimpleDateFormat(
			"HHmmss");
	/**
	 * Seventeen digits from year down to milliseconds, with no separators.
	 */
	private static DateFormat dateTimeFormatterLink = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS");


	/**
	 * A java.sql.Date argument selects this overload at compile time, but it formats with the same
	 * pattern as the java.util.Date version.
	 */
	public static synchronized String formatDate(Date date) {
		return dateFormatter.format(date);
	}

	public static synchronized String formatDateTime(Date date){
		return dateTimeFormatter.format(date);
	}

	public static synchronized String formatDate(java.util.Date date) {
		return dateFormatter.format(date);
	}

	public static synchronized String formatDateTime(java.util.Date date){
		return dateTimeFormatter.format(date);
	}

	public static synchronized String formatEsbDate(java.util.Date date) {
		return dateFormatterEsb.format(date);
	}

	public static synchronized String formatEsbTime(java.util.Date date){
		return dateTimeFormatterEsb.format(date);
	}

	public static synchronized String formatLinkTime(java.util.Date date){
		return dateTimeFormatterLink.format(date);
	}
}
