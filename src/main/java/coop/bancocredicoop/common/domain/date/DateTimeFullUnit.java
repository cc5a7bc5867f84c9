package coop.bancocredicoop.common.domain.date;

import java.text.ParseException;

/**
 * A full timestamp, to the millisecond, as the interbank (COELSA) services write it:
 * "yyyy-MM-dd'T'HH:mm:ss.SSS", e.g. "2020-12-25T10:30:15.250".
 */
public class DateTimeFullUnit extends DateTimeUnit {

    private static final long serialVersionUID = 1L;

    private static final DateTimeFormat FULL = DateTimeFormat.createFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS");

    public DateTimeFullUnit(String text) throws ParseException {
        // Parsing is strict: the 'T' and all three millisecond digits are required. Surrounding
        // blanks are trimmed first.
        super(text, FULL);
    }
}
