package coop.bancocredicoop.common.domain.time;

import java.text.ParseException;
import java.util.Date;

import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateTimeUnit;

/**
 * A time of day of a host or ESB message, written by default as "HH:mm:ss".
 */
public class TimeUnit extends DateTimeUnit {

    private static final long serialVersionUID = 1L;

    /** Now. */
    public TimeUnit() {
        this(DateTimeFormat.TIME_LONG);
    }

    /** Now, written in the given format. */
    public TimeUnit(DateTimeFormat format) {
        // The clock is read once, here; the object keeps that instant and does not move on.
        super(new Date(), format);
    }

    /** Parses "HH:mm:ss", e.g. "10:30:15". */
    public TimeUnit(String text) throws ParseException {
        this(text, DateTimeFormat.TIME_LONG);
    }

    public TimeUnit(String text, DateTimeFormat format) throws ParseException {
        super(text, format);
    }

    public Date getTime() {
        return getDate();
    }
}
