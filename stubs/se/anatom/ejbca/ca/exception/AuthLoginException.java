// Stand-in for the EJBCA certificate-authority client API (not served): wrong end-entity password.
package se.anatom.ejbca.ca.exception;

public class AuthLoginException extends Exception {

    public AuthLoginException(String message) {
        super(message);
    }
}
