package coop.bancocredicoop.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers and the date patterns the code shares. Formatting and parsing hand on to
 * SimpleDateFormat (Spanish, Argentina; English for JAVA_DATE_FORMAT) and parsing is strict: "31/02/2020" is an error.
 */
public final class DateUtils {

    /** E.g. "25/12/2020". */
    public static final String DATE_FORMAT_KEY = "dd/MM/yyyy";
    /** E.g. "2020/12/25". */
    public static final String DATE_FORMAT_KEY_INVERSE = "yyyy/MM/dd";
    /** E.g. "20201225". */
    public static final String DATE_FORMAT_PLAIN_INVERSE = "yyyyMMdd";
    /** E.g. "25-12-2020". */
    public static final String DATE_FORMAT_DASH = "dd-MM-yyyy";
    /** E.g. "2020-12-25". */
    public static final String DATE_FORMAT_DASH_INVERSE = "yyyy-MM-dd";
    /** E.g. "25/12/2020 10:30". */
    public static final String DATE_HOUR_FORMAT_KEY = "dd/MM/yyyy HH:mm";
    /** E.g. "10:30". */
    public static final String HOUR_FORMAT_KEY = "HH:mm";
    /** The form of Date.toString(), e.g. "Fri Dec 25 10:30:00 ART 2020". */
    public static final String JAVA_DATE_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";
    /** E.g. "25 de diciembre de 2020". */
    public static final String LITERAL_FORMAT = "d 'de' MMMM 'de' yyyy";
    /** The date part of saved file names, e.g. "20201225". */
    public static final String NOMBRE_ARCHIVO_FORMAT = "yyyyMMdd";
    public static final String YEAR_LONG_FORMAT = "yyyy";
    public static final String MONTH_LONG_FORMAT = "MM";
    public static final String DAY_LONG_FORMAT = "dd";
    /**
     * HH is the 24-hour clock, 00 to 23.
     */
    public static final String HOUR_FORMAT = "HH";
    public static final String MINUTE_LONG_FORMAT = "mm";
    public static final String SECOND_LONG_FORMAT = "ss";

    /**
     * Gives Spanish month and day names, e.g. "diciembre" in LITERAL_FORMAT.
     */
    private static final Locale LOCALE = new Locale("es", "AR");
    /**
     * 86,400,000 milliseconds.
     */
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    public static Date getToday() {
        // This includes the current time of day; getTodayBeginning gives midnight.
        return new Date();
    }

    /** Today at 00:00:00.000. */
    public static Date getTodayBeginning() {
        return getPlainDate(getToday());
    }

    /** The day before the given date, same time. */
    public static Date getYesterday(Date date) {
        return increase(date, -1);
    }

    /** The date at 00:00:00.000 of its day. */
    public static Date getPlainDate(Date date) {
        // The default time zone decides where the day begins.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The date at 23:59:59.999 of its day. */
    public static Date getDateEnding(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /** The date moved by a number of days (negative: back). */
    public static Date increase(Date date, int days) {
        // Calendar carries over month and year: 31/12/2020 plus one day is 01/01/2021.
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    /** The date moved by a number of months (negative: back); the 31st may become the 30th. */
    public static Date increaseMonths(Date date, int months) {
        // For example, 31/01/2021 plus one month is 28/02/2021.
        return add(date, Calendar.MONTH, months);
    }

    public static Date addTimeMillisecond(Date date, long milliseconds) {
        // Plain milliseconds, so across a daylight-saving change the wall time shifts by the hour.
        return new Date(date.getTime() + milliseconds);
    }

    /**
     * Calendar days from the second date to the first (first - second), times of day ignored:
     * subtract(25/12, 20/12) is 5, subtract(20/12, 25/12) is -5.
     */
    public static long subtract(Date date, Date other) {
        Calendar first = Calendar.getInstance();
        first.setTime(getPlainDate(date));
        Calendar second = Calendar.getInstance();
        second.setTime(getPlainDate(other));
        // Adding the zone and daylight offsets turns both midnights into whole-day counts, so a
        // 23- or 25-hour day across a DST change still divides exactly.
        long firstMillis = first.getTimeInMillis() + first.get(Calendar.ZONE_OFFSET) + first.get(Calendar.DST_OFFSET);
        long secondMillis = second.getTimeInMillis() + second.get(Calendar.ZONE_OFFSET) + second.get(Calendar.DST_OFFSET);
        // Integer division; with both dates at midnight the remainder is zero.
        return (firstMillis - secondMillis) / MILLIS_PER_DAY;
    }

    public static String getDateTimeFormat(Date date, String pattern) {
        return formatter(pattern).format(date);
    }

    public static String getStringFromPattern(Date date, String pattern) {
        return getDateTimeFormat(date, pattern);
    }

    public static Date getDateFromString(String text, String pattern) throws ParseException {
        if (text == null) {
            // A null text is a ParseException at offset 0, so callers catch only one type.
            throw new ParseException("null date for pattern " + pattern, 0);
        }
        // parse reads from the start and ignores the rest: "25/12/2020 10:30" with DATE_FORMAT_KEY
        // gives 25/12/2020 at 00:00.
        return formatter(pattern).parse(text.trim());
    }

    public static Calendar getCalendarFromPattern(String text, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // The Calendar is in the default time zone and locale.
        calendar.setTime(getDateFromString(text, pattern));
        return calendar;
    }

    /** The date written in one pattern rewritten in another, e.g. "20201225" to "25/12/2020". */
    public static String changeDateFormat(String text, String fromPattern, String toPattern) throws ParseException {
        // Parsing is strict, so an invalid date such as "20201232" throws before anything is
        // formatted.
        return getDateTimeFormat(getDateFromString(text, fromPattern), toPattern);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    private static SimpleDateFormat formatter(String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and a
        // shared static one would corrupt results. Date.toString() writes English names, hence
        // Locale.US for its pattern.
        SimpleDateFormat format = new SimpleDateFormat(pattern, JAVA_DATE_FORMAT.equals(pattern) ? Locale.US : LOCALE);
        format.setLenient(false);
        return format;
    }
}
