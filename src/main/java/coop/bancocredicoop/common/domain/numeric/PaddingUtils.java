package coop.bancocredicoop.common.domain.numeric;

import org.apache.commons.lang.StringUtils;

/**
 * Padding of fixed-width record fields; a null text is padded as "". A text longer than the
 * width is returned whole.
 */
public final class PaddingUtils {

    private PaddingUtils() {
    }

    public static String leftPad(String text, int width, String filler) {
        // A filler of several characters is repeated and cut to fit: leftPad("7", 4, "ab") is
        // "aba7".
        return StringUtils.leftPad(StringUtils.defaultString(text), width, filler);
    }

    /** Pads with spaces. */
    public static String rightPad(String text, int width) {
        return rightPad(text, width, " ");
    }

    public static String rightPad(String text, int width, String filler) {
        return StringUtils.rightPad(StringUtils.defaultString(text), width, filler);
    }
}
