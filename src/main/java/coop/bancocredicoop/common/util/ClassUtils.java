package coop.bancocredicoop.common.util;

/**
 * Class helpers.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /** The class name without its package, e.g. "VepServiceEJB" ("Outer.Inner" for nested classes). */
    public static String getShortName(Class clazz) {
        // A null class gives the empty string.
        return org.apache.commons.lang.ClassUtils.getShortClassName(clazz);
    }
}
