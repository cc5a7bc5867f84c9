// Stand-in for the JFig configuration library (not served): reads the named XML settings file
// (<configuration><section name="..."><entry key="..." value="..."/></section></configuration>).
package org.igfay.jfig;

public class JFigException extends Exception {

    public JFigException(String message) {
        super(message);
    }

    public JFigException(String message, Throwable cause) {
        super(message, cause);
    }
}
