package com.dorberio.common.text;

/**
 * toString helpers; they hand on to commons-lang.
 */
public final class ToStringBuilder {

    private ToStringBuilder() {
    }

    /** E.g. "LinkResultDTO@1a2b[codigo=00,descripcion=OK]": class, identity and every field. */
    public static String reflectionToString(Object object) {
        // Every field is reflected, so the output changes whenever a field is added.
        return org.apache.commons.lang.builder.ToStringBuilder.reflectionToString(object);
    }
}
