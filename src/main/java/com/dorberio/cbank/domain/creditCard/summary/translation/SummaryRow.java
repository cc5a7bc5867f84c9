/*
 * Holds one statement line for display: a description, closing and expiration dates, and balance
 * and payment amounts in pesos and dollars, all as strings that pass through plain getters and
 * setters unchanged. Fields never set stay null, as the balance and payment fields do on the
 * next-statement row that AccountSummaryTranslator builds.
 */
package com.dorberio.cbank.domain.creditCard.summary.translation;

public class SummaryRow {

    /**
     * No conversion or validation happens here, so the stored text is exactly what the caller
     * formatted.
     */
    private String description;
    private String closingDate;
    private String expirationDate;
    private String pesosBalance;
    private String dollarBalance;
    private String pesosPayment;
    private String dollarPayment;

    public String getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(String closingDate) {
        this.closingDate = closingDate;
    }

    public String getDollarBalance() {
        return dollarBalance;
    }

    public void setDollarBalance(String dollarBalance) {
        this.dollarBalance = dollarBalance;
    }

    public String getDollarPayment() {
        return dollarPayment;
    }

    public void setDollarPayment(String dollarPayment) {
        this.dollarPayment = dollarPayment;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getPesosBalance() {
        return pesosBalance;
    }

    public void setPesosBalance(String pesosBalance) {
        this.pesosBalance = pesosBalance;
    }

    public String getPesosPayment() {
        return pesosPayment;
    }

    public void setPesosPayment(String pesosPayment) {
        this.pesosPayment = pesosPayment;
    }    

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
