// Stand-in for the Red Link client's WS-Security password callback (not served): hands WSS4J the
// password it was built with for the UsernameToken.
package ar.com.link.coreservices.ws.services;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.wss4j.common.ext.WSPasswordCallback;

public class PasswordCallback implements CallbackHandler {

    private final String password;

    public PasswordCallback(String password) {
        this.password = password;
    }

    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (Callback callback : callbacks) {
            if (!(callback instanceof WSPasswordCallback)) {
                throw new UnsupportedCallbackException(callback);
            }
            ((WSPasswordCallback) callback).setPassword(password);
        }
    }
}
