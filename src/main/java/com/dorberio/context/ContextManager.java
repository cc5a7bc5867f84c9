package com.dorberio.context;

import com.dorberio.context.exception.ConfigurationNotFound;

/**
 * The parameters of the running context: the system properties of the server's JVM
 * (-Dname=value or the server's properties file).
 */
public final class ContextManager {

    private ContextManager() {
    }

    public static String getParameter(String name) throws ConfigurationNotFound {
        String value = System.getProperty(name);
        // An unset property throws rather than returning null, so callers never receive null.
        if (value == null) {
            throw new ConfigurationNotFound("Parametro no configurado: " + name);
        }
        return value;
    }
}
