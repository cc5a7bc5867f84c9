package coop.bancocredicoop.common.domain.util;

import java.math.BigDecimal;

/**
 * Helpers for host values.
 */
public final class DomainUtils {

    private DomainUtils() {
    }

    /**
     * A host number with implied decimals read as a decimal: withDecimals(123456, 2) is 1234.56.
     */
    public static BigDecimal withDecimals(BigDecimal value, int decimals) {
        // Only the scale moves and the digits stay: withDecimals(5, 2) is 0.05; negative decimals
        // move the point right.
        return value.movePointLeft(decimals);
    }
}
