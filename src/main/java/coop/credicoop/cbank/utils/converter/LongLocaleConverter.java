/*
 * Converts between strings and Long values for XStream, mapping a null or empty string to null and
 * a null value to null.
 */
package coop.credicoop.cbank.utils.converter;

import com.thoughtworks.xstream.converters.SingleValueConverter;

public class LongLocaleConverter implements SingleValueConverter {

    public boolean canConvert(Class type) {
    	return (type.equals(Long.class));
    }
    
	public Object fromString(String obj) {
		if ((obj == null) || (obj != null && "".equals(obj))) {
            return null;
        } else {
            // Text that is not a decimal long, such as "12a", throws NumberFormatException.
            return new Long(obj);
        }
	}

	public String toString(Object value) {
        if (value == null) {
            return null;
        } else {
            return ((Long) value).toString();
        }
	}
}
