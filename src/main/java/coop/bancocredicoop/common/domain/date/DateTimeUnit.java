package coop.bancocredicoop.common.domain.date;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A moment carried in a host or ESB message, with the format it is written in (by default
 * "yyyyMMddHHmmss"). Two units are equal when their texts in their own formats are equal.
 */
public class DateTimeUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date date;
    private final DateTimeFormat format;

    public DateTimeUnit(Date date) {
        this(date, DateTimeFormat.DATE_TIME_LONG);
    }

    protected DateTimeUnit(Date date, DateTimeFormat format) {
        // The Date is copied, so later changes to the caller's Date do not move this moment. A
        // null date throws NullPointerException.
        this.date = new Date(date.getTime());
        this.format = format;
    }

    protected DateTimeUnit(String text, DateTimeFormat format) throws ParseException {
        // Surrounding blanks are trimmed. A null text goes on as null, so the format throws
        // ParseException.
        this(format.parse(text == null ? null : text.trim()), format);
    }

    public Date getDate() {
        // A copy is returned, so callers cannot change the held moment.
        return new Date(date.getTime());
    }

    /** The moment written in its own format. */
    public String getString() {
        return format.format(date);
    }

    /** The moment written in the given format. */
    public String getString(DateTimeFormat otherFormat) {
        return otherFormat.format(date);
    }

    public String asString() {
        return getString();
    }

    /** The value as it goes in a JSON message: the same text as {@link #getString()}. */
    @JsonValue
    public String asKeyValueJson() {
        return getString();
    }

    public boolean equals(Object other) {
        // Comparison is by text in each unit's own format, so moments a format does not tell apart
        // are equal. The same moment in two formats is not.
        return other instanceof DateTimeUnit && getString().equals(((DateTimeUnit) other).getString());
    }

    public int hashCode() {
        // The hash uses the same text as equals, so the two stay consistent.
        return getString().hashCode();
    }

    public String toString() {
        return getString();
    }
}
