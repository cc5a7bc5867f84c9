// Stand-in for the EJBCA certificate-authority client API (not served): end entity not in a state to get a certificate.
package se.anatom.ejbca.ca.exception;

public class AuthStatusException extends Exception {

    public AuthStatusException(String message) {
        super(message);
    }
}
