// Stand-in for the JFig configuration library (not served): reads the named XML settings file
// (<configuration><section name="..."><entry key="..." value="..."/></section></configuration>).
package org.igfay.jfig;

public interface JFigIF {

    String getValue(String section, String key) throws JFigException;

    int getIntegerValue(String section, String key) throws JFigException;

    boolean getBooleanValue(String section, String key, String notFoundValue) throws JFigException;
}
