package com.dorberio.cbank.framework.security.loginmodule;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Stores the JAAS initialize arguments for subclasses and reads the "debug" option from them.
 */
public abstract class BasicLoginModule implements LoginModule {

    protected Subject subject;

    protected CallbackHandler callbackHandler;

    protected Map sharedState;

    protected Map options;

    public void initialize(Subject aSubject, CallbackHandler aCallbackHandler, Map aSharedState, Map anOption) {

        this.subject = aSubject;
        this.callbackHandler = aCallbackHandler;
        this.sharedState = aSharedState;
        this.options = anOption;
        // Runs after options is set, because getOption reads from it.
        debug = getOption("debug", debug);

    }

    // --------------------------- Utilities ------------------------------- //

    protected boolean getOption(String name, boolean defaultValue) {

        // Obtain the String value of the named option
        String value = (String) options.get(name);
        // An absent option keeps the default, and so does any value other than true/yes/1 or
        // false/no/0, case-insensitive except for the digits.
        if (value == null)
            return (defaultValue);
        value = value.trim();
        // Process and return a boolean value
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1"))
            return (true);
        else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equals("0"))
            return (false);
        else
            return (defaultValue);

    }

    protected int getOption(String name, int defaultValue) {

        // Obtain the String value of the named option
        String value = (String) options.get(name);
        if (value == null)
            return (defaultValue);
        // Process and return an integer value
        try {
            // An unparsable value keeps the default; the value is not trimmed, so " 5" falls back
            // to it.
            defaultValue = Integer.parseInt(value);
        } catch (Exception e) {
            ;
        }
        return (defaultValue);

    }

    protected String getOption(String name, String defaultValue) {

        // Obtain the String value of the named option
        String value = (String) options.get(name);
        // Any present value, even empty, replaces the default.
        if (value != null)
            defaultValue = value;
        return (defaultValue);

    }

    /**
     * Debugging flag - set to true to get debugging messages.
     */
    protected boolean debug = false;

    public abstract boolean logout() throws LoginException;

    public abstract boolean abort() throws LoginException;

    public abstract boolean commit() throws LoginException;

    /**
     * @return si la autenticacin fue exitosa.
     * @throws javax.security.auth.login.LoginException Si la autenticacin 
     * de usuarios fallo.
     */
    public abstract boolean login() throws LoginException;
    
}
