/*
 * Mutable SummaryTollable for a rate whose description gets a fixed key prefix when set; pesos and
 * dollars are stored as given.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: RateImpl
 * </p>
 */

public class RateImpl implements SummaryTollable {
    private static Logger logger = Logger.getLogger(RateImpl.class);

    private String description;
    private String dollars;
    private String pesos;

    public String getDescription() {
        return description;
    }

    /**
     * Prepends "tarjetas.visa.resumen.cuenta.tasa.", so setDescription("mensual") stores
     * "tarjetas.visa.resumen.cuenta.tasa.mensual". This is why allocateRates matches with
     * endsWith, since an exact comparison with "mensual" would never succeed.
     */
    public void setDescription(String description) {
        logger.info("~~~~~~~~~ setDescriptionKey Rate ");
        this.description = "tarjetas.visa.resumen.cuenta.tasa." + description;
    }

    public String getDollars() {
        return dollars;
    }

    public void setDollars(String dollars) {
        this.dollars = dollars;
    }

    public String getPesos() {
        return pesos;
    }

    public void setPesos(String pesos) {
        this.pesos = pesos;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("\n");
        stringBuffer.append("\t\t RateImpl: \n");
        stringBuffer.append("\t\t\t descriptionKey=" + description + "\n");
        stringBuffer.append("\t\t\t dollar=" + dollars + "\n");
        stringBuffer.append("\t\t\t pesos=" + pesos + "\n");
        return stringBuffer.toString();
    }
}
