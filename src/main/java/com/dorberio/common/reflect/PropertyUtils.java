package com.dorberio.common.reflect;

/**
 * Bean property access; it hands on to commons-beanutils.
 */
public final class PropertyUtils {

    private PropertyUtils() {
    }

    /** The value of a property path such as "cuenta.numero" or "items[0]". */
    public static Object getProperty(Object bean, String property) throws Exception {
        // Any reflection or path failure from commons-beanutils reaches the caller as the checked
        // Exception.
        return org.apache.commons.beanutils.PropertyUtils.getProperty(bean, property);
    }
}
