/*
 * Mutable SummaryTollable for a payment, with description, pesos and dollars as strings; every
 * setter logs an info line before storing. allocatePayments in AccountSummaryContentImpl picks
 * instances whose description is exactly "minimo" or "minimo-ant", so the description must be kept
 * unprefixed, as setDescription does.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: PaymentImpl
 * </p>
 */

public class PaymentImpl implements SummaryTollable {
    private static Logger logger = Logger.getLogger(PaymentImpl.class);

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

    public void setDescription(String description) {
        logger.info("~~~~~~~~~ setDescription ");
        this.description = description;
    }

    public void setDollars(String dollars) {
        logger.info("~~~~~~~~~ setDollars ");
        this.dollars = dollars;
    }

    public void setPesos(String pesos) {
        logger.info("~~~~~~~~~ setPesos ");
        this.pesos = pesos;
    }

    /**
     * Prints pesos before dollars, and unset fields show as null.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("\n");
        stringBuffer.append("\t\t PaymentImpl: \n");
        stringBuffer.append("\t\t\t description=" + description + "\n");
        stringBuffer.append("\t\t\t pesos=" + pesos + "\n");
        stringBuffer.append("\t\t\t dollars=" + dollars + "\n");
        return stringBuffer.toString();
    }
}
