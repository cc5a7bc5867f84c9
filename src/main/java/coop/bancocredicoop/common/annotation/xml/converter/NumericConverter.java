package coop.bancocredicoop.common.annotation.xml.converter;

import com.thoughtworks.xstream.converters.SingleValueConverter;

import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * XStream converter of Numeric fields: written as their text, read back from it; an empty
 * element reads as null.
 */
public class NumericConverter implements SingleValueConverter {

    public boolean canConvert(Class type) {
        return Numeric.class.equals(type);
    }

    public String toString(Object value) {
        // A null field writes null, so XStream leaves its element out.
        return value == null ? null : ((Numeric) value).asString();
    }

    public Object fromString(String text) {
        // Text of only whitespace also reads as null, so a blank element never reaches the Numeric
        // constructor.
        return text == null || text.trim().length() == 0 ? null : new Numeric(text);
    }
}
