package coop.bancocredicoop.common.domain.cuenta;

import org.apache.commons.lang.StringUtils;

/**
 * Calculates the CBU of an account of this bank (bank code 191).
 */
public class CBUProvider {

    private static final String CODIGO_BANCO = "191";

    /**
     * The CBU of the account: block 1 is the bank code, the branch in 4 digits and its check
     * digit; block 2 is the account type followed by the account number's digits, left-padded
     * with zeros to 13, and its check digit. E.g. branch "56", account "123456/7", type 1 give
     * blocks "19100568" and "00000112345675". Null when the branch or the account does not fit its block.
     */
    public CBU calculate(String sucursal, String nroCta, Integer tipoCta) {
        // Non-digits are stripped before padding, so "0-56" and "56" give the same branch. A null
        // sucursal throws NullPointerException.
        String branch = StringUtils.leftPad(digits(sucursal), 4, '0');
        // The account type goes in front of the account digits, so a type of 10 or more takes two
        // of the 13 places.
        String account = StringUtils.leftPad(tipoCta + digits(nroCta), 13, '0');
        // leftPad does not truncate, so an input that is too long shows up as a wrong length here.
        if (branch.length() != 4 || account.length() != 13) {
            return null;
        }
        String body1 = CODIGO_BANCO + branch;
        return new CBU(body1 + CBU.checkDigit(body1), account + CBU.checkDigit(account));
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }
}
