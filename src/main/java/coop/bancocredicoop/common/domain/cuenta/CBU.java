package coop.bancocredicoop.common.domain.cuenta;

import java.io.Serializable;

/**
 * A CBU (clave bancaria uniforme, 22 digits) in its two blocks: block 1 holds the bank (3
 * digits), the branch (4) and a check digit; block 2 the account (13) and a check digit. The
 * blocks are kept as given.
 */
public class CBU implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Weights of the digits counted from the right of a block body. */
    private static final int[] WEIGHTS = {3, 1, 7, 9};

    private final String bloque1;
    private final String bloque2;

    public CBU(String bloque1, String bloque2) {
        this.bloque1 = bloque1;
        this.bloque2 = bloque2;
    }

    public String bloque1() {
        return bloque1;
    }

    public String bloque2() {
        return bloque2;
    }

    /**
     * The check digit of a CBU block body (7 digits for block 1, 13 for block 2): the digits are
     * weighted from the right 3, 1, 7, 9, 3, 1, 7, ... (block 1 from the left: 7, 1, 3, 9, 7, 1,
     * 3) and the digit is (10 - sum mod 10) mod 10.
     */
    static int checkDigit(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int fromRight = digits.length() - 1 - i;
            // Only the characters 0-9 are expected; any other character is weighted as a wrong
            // number with no error.
            sum += (digits.charAt(i) - '0') * WEIGHTS[fromRight % 4];
        }
        // The outer % 10 turns a sum that is already a multiple of 10 into 0, not 10.
        return (10 - sum % 10) % 10;
    }

    public boolean equals(Object other) {
        return other instanceof CBU && toString().equals(other.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        // Equality and hash use this joined text of the two blocks.
        return bloque1 + bloque2;
    }
}
