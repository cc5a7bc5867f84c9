package com.dorberio.cbank.domain.operaciones.utils;

import com.dorberio.cbank.common.AmountFormatter;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;

import java.util.Calendar;
import java.util.Date;

/**
 * Date comparisons and attribute value formatting for operations.
 */
public final class OperacionUtils {

	private OperacionUtils() {
	}

	/** Whether the first instant is later than the second. */
	public static boolean isAfter(Date date, Date other) {
		// Neither argument may be null; Date.after and Date.before throw on a null argument.
		return date.after(other);
	}

	/** Whether the first instant is earlier than the second. */
	public static boolean isBefore(Date date, Date other) {
		return date.before(other);
	}

	/** Whether both dates fall on the same calendar day, whatever their time. */
	public static boolean isSameDate(Date date, Date other) {
		// Calendar.getInstance uses the JVM's default time zone, so two instants near midnight can
		// fall on the same or on different days depending on where it runs. Both year and day of
		// year must match.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(other);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * A Double or Float attribute is shown as an amount (a decimal comma in the stored text is
	 * read as the decimal point); any other type is shown as stored.
	 */
	public static String format(TefAtributoDef def, String value) {
		String tipo = def.getTipoAtributo();
		if (value != null && value.trim().length() > 0
				&& (Double.class.getName().equals(tipo) || Float.class.getName().equals(tipo))) {
			// A comma becomes a point before formatting: " 1234,5 " is passed on as "1234.5".
			// Null, blank and non-numeric types come back exactly as given, untrimmed.
			return new AmountFormatter().format(value.trim().replace(",", "."));
		}
		return value;
	}
}
