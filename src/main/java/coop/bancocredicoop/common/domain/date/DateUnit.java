package coop.bancocredicoop.common.domain.date;

import java.text.ParseException;
import java.util.Date;

/**
 * A calendar date of a host or ESB message, written by default as "yyyyMMdd".
 */
public class DateUnit extends DateTimeUnit {

    private static final long serialVersionUID = 1L;

    /** Today. */
    public DateUnit() {
        // The moment now is kept with its time of day; only the written text drops it.
        this(DateTimeFormat.YYYYMMDD);
    }

    /** Today, written in the given format. */
    public DateUnit(DateTimeFormat format) {
        // getDate still returns the time of day, but equality compares only the formatted text.
        super(new Date(), format);
    }

    public DateUnit(Date date) {
        super(date, DateTimeFormat.YYYYMMDD);
    }

    /** Parses "yyyyMMdd", e.g. "20201225". */
    public DateUnit(String text) throws ParseException {
        // Parsing is strict, so "20200231" throws ParseException.
        this(text, DateTimeFormat.YYYYMMDD);
    }

    public DateUnit(String text, DateTimeFormat format) throws ParseException {
        super(text, format);
    }
}
