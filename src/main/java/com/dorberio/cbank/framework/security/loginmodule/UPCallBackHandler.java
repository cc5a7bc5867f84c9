/*
 * Supplies fixed credentials to a JAAS login: the handler is built with a user id and password,
 * and each time a login module calls handle it fills every name and password callback from those
 * two values.
 */
package com.dorberio.cbank.framework.security.loginmodule;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers a login module's name and password callbacks with the given user id and password.
 */
public class UPCallBackHandler implements CallbackHandler {

    /**
     * Both are fixed at construction and reused for every call to handle.
     */
    private final String uid;
    private final String password;

    public UPCallBackHandler(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    /**
     * Walks the callbacks in the order given; each password callback gets a new char array from
     * the stored String, or null when the password is null.
     */
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (int i = 0; i < callbacks.length; i++) {
            if (callbacks[i] instanceof NameCallback) {
                ((NameCallback) callbacks[i]).setName(uid);
            } else if (callbacks[i] instanceof PasswordCallback) {
                ((PasswordCallback) callbacks[i]).setPassword(password == null ? null : password.toCharArray());
            } else {
                // Any other callback type stops the loop here, leaving earlier callbacks already
                // filled and later ones untouched.
                throw new UnsupportedCallbackException(callbacks[i]);
            }
        }
    }
}
