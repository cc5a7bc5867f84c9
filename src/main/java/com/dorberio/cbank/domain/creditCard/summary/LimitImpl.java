/*
 * Mutable Limit bean whose only logic is the key prefix added by setDescriptionKey.
 */
package com.dorberio.cbank.domain.creditCard.summary;

/**
 * <p>
 * Title: LimitImpl
 * </p>
 */

public class LimitImpl implements Limit {
    private String descriptionKey;
    private String value;

    public String getDescriptionKey() {
        return descriptionKey;
    }

    /**
     * Stores the argument behind a fixed prefix. For example, passing "total" makes
     * getDescriptionKey return "tarjetas.visa.resumen.cuenta.limite.total", and null yields the
     * prefix followed by "null".
     */
    public void setDescriptionKey(String descriptionKey) {
        this.descriptionKey = "tarjetas.visa.resumen.cuenta.limite." + descriptionKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("\n");
        stringBuffer.append("\t\t LimitImpl: \n");
        stringBuffer.append("\t\t\t descriptionKey=" + descriptionKey + "\n");
        stringBuffer.append("\t\t\t value=" + value + "\n");
        return stringBuffer.toString();
    }
}
