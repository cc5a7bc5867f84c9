// Stand-in for the EJBCA certificate-authority client API (not served): a user query that can't be run.
package se.anatom.ejbca.util.query;

public class IllegalQueryException extends Exception {

    public IllegalQueryException(String message) {
        super(message);
    }
}
