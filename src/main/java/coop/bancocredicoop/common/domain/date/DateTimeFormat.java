/*
 * Immutable wrapper around a pattern string; predefined constants cover the message formats, and
 * createFormatter makes others. Each format or parse call builds a fresh SimpleDateFormat, so the
 * shared constants hold no parser state.
 */
package coop.bancocredicoop.common.domain.date;

import java.io.Serializable;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date/time pattern of the host and ESB messages. Formatting and parsing hand on to
 * SimpleDateFormat; parsing is strict: the whole text must match and "31022020" is an error.
 */
public final class DateTimeFormat implements Serializable {

    private static final long serialVersionUID = 1L;

    /** E.g. "20201225". */
    public static final DateTimeFormat YYYYMMDD = new DateTimeFormat("yyyyMMdd");
    /** E.g. "25122020". */
    public static final DateTimeFormat DDMMYYYY = new DateTimeFormat("ddMMyyyy");
    /** E.g. "25/12/2020". */
    public static final DateTimeFormat DD_MM_YYYY_SLASH = new DateTimeFormat("dd/MM/yyyy");
    /** E.g. "10:30". */
    public static final DateTimeFormat TIME_SHORT = new DateTimeFormat("HH:mm");
    /** E.g. "10:30:15". */
    public static final DateTimeFormat TIME_LONG = new DateTimeFormat("HH:mm:ss");
    /** E.g. "20201225103015". */
    public static final DateTimeFormat DATE_TIME_LONG = new DateTimeFormat("yyyyMMddHHmmss");

    private final String pattern;

    private DateTimeFormat(String pattern) {
        this.pattern = pattern;
    }

    /**
     * The pattern is not checked here; SimpleDateFormat rejects a bad one with
     * IllegalArgumentException at the first format or parse.
     */
    public static DateTimeFormat createFormatter(String pattern) {
        return new DateTimeFormat(pattern);
    }

    public String getFormat() {
        return pattern;
    }

    public String format(Date date) {
        return formatter().format(date);
    }

    public Date parse(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null text for pattern " + pattern, 0);
        }
        // The ParsePosition variant returns null on failure instead of throwing, and reports how
        // far it read.
        ParsePosition position = new ParsePosition(0);
        Date date = formatter().parse(text, position);
        // The index check rejects trailing text: "25/12/2020x" with "dd/MM/yyyy" parses up to
        // index 10 of 11 and fails with offset 10.
        if (date == null || position.getIndex() != text.length()) {
            throw new ParseException("\"" + text + "\" does not match " + pattern,
                    date == null ? position.getErrorIndex() : position.getIndex());
        }
        return date;
    }

    private SimpleDateFormat formatter() {
        // Created per call because SimpleDateFormat is not thread-safe and these formats are
        // shared static instances.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Non-lenient, so an impossible date such as "31022020" fails rather than rolling over
        // into March.
        format.setLenient(false);
        return format;
    }

    public String toString() {
        return pattern;
    }
}
