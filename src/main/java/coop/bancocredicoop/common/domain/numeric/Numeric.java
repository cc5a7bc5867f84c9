package coop.bancocredicoop.common.domain.numeric;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang.StringUtils;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A number of a host or ESB message. Built from text it keeps the text as given (trimmed), so
 * leading zeros of fixed-width fields survive: new Numeric("000123").asString() is "000123", while
 * toString() gives the value ("123").
 * The value is read as a plain decimal with a dot ("1234.56"). Two Numerics are equal when their
 * values are equal (new Numeric("056") equals new Numeric(56)).
 */
public class Numeric extends Number implements Comparable<Numeric> {

    private static final long serialVersionUID = 1L;

    private final BigDecimal value;
    private final String text;

    /** Zero. */
    public Numeric() {
        this(BigDecimal.ZERO);
    }

    /** The number a message field holds; a blank field (all spaces) or no text is zero. */
    public Numeric(String text) {
        this.text = text == null ? "" : text.trim();
        // A text that is not a plain number, such as "12,50" or "1.234,56", throws
        // NumberFormatException here; the spaces of a fixed-width field are already trimmed.
        this.value = this.text.length() == 0 ? BigDecimal.ZERO : new BigDecimal(this.text);
    }

    public Numeric(long value) {
        this(BigDecimal.valueOf(value));
    }

    public Numeric(BigDecimal value) {
        this.value = value;
        // Plain text avoids exponent notation: new BigDecimal("1E+3") is kept as "1000", not
        // "1E+3".
        this.text = value.toPlainString();
    }

    public BigDecimal asBigDecimal() {
        return value;
    }

    /** The text as given, or the plain value when built from a number. */
    public String asString() {
        return text;
    }

    /** The value as it goes in a JSON message: the same text as {@link #asString()}. */
    @JsonValue
    public String asKeyValueJson() {
        return text;
    }

    /** The value alone, without the leading zeros or trailing decimal zeros of its text. */
    public Numeric plainValue() {
        // Zero is replaced by ZERO so that zero of any scale ("0.00", "000") comes out as "0".
        BigDecimal stripped = value.signum() == 0 ? BigDecimal.ZERO : value.stripTrailingZeros();
        // Stripping 1200 gives 1.2E+3 (scale -2); scale 0 brings it back to 1200.
        if (stripped.scale() < 0) {
            stripped = stripped.setScale(0);
        }
        return new Numeric(stripped);
    }

    /** The value with exactly the given decimals, rounded half up: plainValue(2) of 1.005 is 1.01. */
    public Numeric plainValue(int decimals) {
        return new Numeric(value.setScale(decimals, RoundingMode.HALF_UP));
    }

    /** The text left-padded with zeros to the width; a longer text is returned whole. */
    public String leftPad(int width) {
        return StringUtils.leftPad(text, width, '0');
    }

    public int intValue() {
        // Decimals are dropped, not rounded: 12.9 gives 12.
        return value.intValue();
    }

    public long longValue() {
        return value.longValue();
    }

    public float floatValue() {
        return value.floatValue();
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public int compareTo(Numeric other) {
        return value.compareTo(other.value);
    }

    public boolean equals(Object other) {
        // compareTo ignores scale, so 1.0 equals 1.00, which BigDecimal.equals would not allow.
        return other instanceof Numeric && value.compareTo(((Numeric) other).value) == 0;
    }

    public int hashCode() {
        // Hashed on the stripped value so that 56, 056 and 56.00, which are equal above, share one
        // hash.
        return plainValue().value.hashCode();
    }

    public String toString() {
        return value.toPlainString();
    }
}
