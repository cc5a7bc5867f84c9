// Stand-in for the JFig configuration library (not served): reads the named XML settings file
// (<configuration><section name="..."><entry key="..." value="..."/></section></configuration>).
package org.igfay.jfig;

import java.io.InputStream;

public interface JFigLocatorIF {

    InputStream getInputStream() throws JFigException;
}
