package coop.bancocredicoop.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amount formats.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The amount as shown to the user: dot grouping, comma and two decimals, e.g. "1.234,50". */
    public static String formatMonto(BigDecimal amount) {
        // Built on each call, because DecimalFormat is not thread-safe.
        DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("es", "AR")));
        // This replaces the default HALF_EVEN, so 0.125 shows as "0,13".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(amount);
    }

    /** The amount as the ASSET host takes it: hundredths with no separator, e.g. 1234.5 gives "123450". */
    public static String formatMontoASSET(BigDecimal amount) {
        // A negative amount keeps its sign: -1.005 rounds away from zero to -1.01 and gives
        // "-101".
        return amount.setScale(2, RoundingMode.HALF_UP).movePointRight(2).toPlainString();
    }
}
