// Stand-in for the EJBCA certificate-authority client API (not served): the caller may not do this.
package se.anatom.ejbca.authorization;

public class AuthorizationDeniedException extends Exception {

    public AuthorizationDeniedException(String message) {
        super(message);
    }
}
