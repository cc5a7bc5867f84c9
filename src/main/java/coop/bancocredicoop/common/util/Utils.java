package coop.bancocredicoop.common.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Small date and text helpers.
 */
public final class Utils {

    private Utils() {
    }

    /** The date as "dd/MM/yyyy"; null gives null. */
    public static String formatDate(Date date) {
        return date == null ? null : DateUtils.getDateTimeFormat(date, DateUtils.DATE_FORMAT_KEY);
    }

    /** The text read with the pattern (strict). */
    public static Date toDate(String text, String pattern) throws ParseException {
        return DateUtils.getDateFromString(text, pattern);
    }

    /** The pieces of the text between separators, e.g. "a;b;c" with ";" gives [a, b, c]. */
    public static List splitToList(String text, String separator) {
        // Adjacent separators count as one, so "a;;b" gives [a, b]. The copy makes the list
        // growable. A null text fails.
        return new ArrayList(Arrays.asList(org.apache.commons.lang.StringUtils.splitByWholeSeparator(text, separator)));
    }
}
