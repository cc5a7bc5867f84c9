/*
 * A serializable pair of a code and its description, with a readable String form;
 * CotizadorCoberturaKeyValue extends it to add an amount.
 */
package com.dorberio.cbank.web.utils.wellknowninstance;

import java.io.Serializable;

/**
 * A code and its description, as listed by the well-known instance homes.
 */
public class KeyValue implements Serializable {

    /**
     * Fixed at 1; subclasses declare their own value.
     */
    private static final long serialVersionUID = 1L;

    private String code;
    private String description;

    /**
     * Leaves both code and description null until the setters are called.
     */
    public KeyValue() {
    }

    public KeyValue(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Joins the two with " - ", e.g. code "A1" and description "Caja" give "A1 - Caja"; unset
     * fields print as "null".
     */
    public String toString() {
        return this.code + " - " + this.description;
    }
}
