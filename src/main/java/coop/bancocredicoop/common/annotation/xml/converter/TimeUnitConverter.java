package coop.bancocredicoop.common.annotation.xml.converter;

import java.text.ParseException;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.SingleValueConverter;

import coop.bancocredicoop.common.domain.time.TimeUnit;

/**
 * XStream converter of TimeUnit fields: written as "HH:mm:ss", read back from it; an empty
 * element reads as null.
 */
public class TimeUnitConverter implements SingleValueConverter {

    public boolean canConvert(Class type) {
        return TimeUnit.class.equals(type);
    }

    public String toString(Object value) {
        return value == null ? null : ((TimeUnit) value).getString();
    }

    public Object fromString(String text) {
        try {
            // Blank or null text reads as null, and only other text is parsed.
            return text == null || text.trim().length() == 0 ? null : new TimeUnit(text);
        } catch (ParseException e) {
            // fromString cannot throw a checked exception, so the parse error is wrapped in
            // XStream's unchecked one, with the text and its cause.
            throw new ConversionException("Hora ilegible: " + text, e);
        }
    }
}
