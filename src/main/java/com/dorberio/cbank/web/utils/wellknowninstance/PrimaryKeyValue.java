package com.dorberio.cbank.web.utils.wellknowninstance;

import java.io.Serializable;

/**
 * A value identified by a key made of two codes.
 */
public class PrimaryKeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code1;
    private String code2;
    private String value;

    /**
     * Any of the three may be null; equals(String, String) matches a null code only to a null
     * argument.
     */
    public PrimaryKeyValue(String code1, String code2, String value) {
        this.code1 = code1;
        this.code2 = code2;
        this.value = value;
    }

    public String getCode1() {
        return this.code1;
    }

    public String getCode2() {
        return this.code2;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Whether this entry's key is made of the two given codes, in that order.
     */
    public boolean equals(String code1, String code2) {
        // This overloads rather than overrides Object.equals, so collections and hashing still use
        // identity.
        return (this.code1 == null ? code1 == null : this.code1.equals(code1))
                && (this.code2 == null ? code2 == null : this.code2.equals(code2));
    }
}
