package com.dorberio.context.exception;

/**
 * A setting asked for is not defined.
 */
public class ConfigurationNotFound extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so every ContextManager lookup must handle or declare a missing setting.
     */
    public ConfigurationNotFound(String message) {
        super(message);
    }
}
