/*
 * Mutable SummaryTollable for a balance: a description plus pesos and dollars values, all strings
 * stored exactly as set. AccountSummaryContentImpl.allocateBalances selects instances by the exact
 * descriptions "ultima" and "anterior".
 */
package com.dorberio.cbank.domain.creditCard.summary;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: BalanceImpl
 * </p>
 */

public class BalanceImpl implements SummaryTollable {

    private static Logger logger = Logger.getLogger(BalanceImpl.class);

    private String description;
    private String pesos;
    private String dollars;

    public String getPesos() {
        return pesos;
    }

    public String getDollars() {
        return dollars;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Unlike RateImpl, this stores the description unchanged, which the exact comparisons in
     * allocateBalances depend on. Each call also logs at info level.
     */
    public void setDescription(String description) {
        logger.info("~~~~~~~~~ setDescription Balance ");
        this.description = description;
    }

    public void setDollars(String dollars) {
        this.dollars = dollars;
    }

    public void setPesos(String pesos) {
        this.pesos = pesos;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("\n");
        stringBuffer.append("\t\t BalanceImpl: \n");
        stringBuffer.append("\t\t\t description=" + description + "\n");
        stringBuffer.append("\t\t\t dollar=" + dollars + "\n");
        stringBuffer.append("\t\t\t pesos=" + pesos + "\n");
        return stringBuffer.toString();

    }
}
