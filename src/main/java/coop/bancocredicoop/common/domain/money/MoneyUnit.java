package coop.bancocredicoop.common.domain.money;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An amount of money of a host or ESB message, kept with two decimals (rounded half up). Text is
 * read as a plain decimal ("1234.56", "1.0E7"); when it holds a comma, in the Argentine form
 * with dot grouping and decimal comma ("1.234,56"); when it holds two dots or more, as that form
 * with its decimal comma turned into a dot, the last dot the decimal one ("1.050.000000").
 */
public class MoneyUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    private final BigDecimal value;

    public MoneyUnit(BigDecimal value) {
        // Always scale 2, so equals, which with BigDecimal also compares scale, behaves as numeric
        // equality. "2.345" becomes 2.35. A null value throws NullPointerException.
        this.value = value.setScale(2, RoundingMode.HALF_UP);
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public MoneyUnit(String text) {
        // Text that is not a number after normalizing throws NumberFormatException. A null text
        // throws NullPointerException.
        this(new BigDecimal(normalize(text)));
    }

    public BigDecimal getValue() {
        return value;
    }

    /** The amount with a dot and two decimals, e.g. "1234.50"; also its JSON form. */
    @JsonValue
    public String asString() {
        // toPlainString never uses an exponent, so "1.0E7" writes as "10000000.00".
        return value.toPlainString();
    }

    public boolean equals(Object other) {
        return other instanceof MoneyUnit && value.equals(((MoneyUnit) other).value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return asString();
    }

    private static String normalize(String text) {
        String trimmed = text.trim();
        if (trimmed.indexOf(',') >= 0) {
            // With a comma, every dot is grouping: "1.234,56" becomes "1234.56".
            return trimmed.replace(".", "").replace(',', '.');
        }
        int decimal = trimmed.lastIndexOf('.');
        // True only with two dots or more. The last dot is kept as the decimal one: "1.050.000000"
        // becomes "1050.000000".
        if (trimmed.indexOf('.') < decimal) {
            return trimmed.substring(0, decimal).replace(".", "") + trimmed.substring(decimal);
        }
        // A single dot or none is read as a plain decimal, so "1.234" is 1.23, not 1234.
        return trimmed;
    }
}
