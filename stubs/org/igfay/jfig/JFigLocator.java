// Stand-in for the JFig configuration library (not served): reads the named XML settings file
// (<configuration><section name="..."><entry key="..." value="..."/></section></configuration>).
package org.igfay.jfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Finds the settings file on the class path, else in the file system. */
public class JFigLocator implements JFigLocatorIF {

    private final String fileName;

    public JFigLocator(String fileName) {
        this.fileName = fileName;
    }

    public InputStream getInputStream() throws JFigException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader != null ? loader.getResourceAsStream(fileName) : null;
        if (in == null) {
            in = JFigLocator.class.getClassLoader().getResourceAsStream(fileName);
        }
        if (in == null && new File(fileName).isFile()) {
            try {
                in = new FileInputStream(fileName);
            } catch (IOException e) {
                throw new JFigException("Cannot read " + fileName, e);
            }
        }
        if (in == null) {
            throw new JFigException("Configuration file not found: " + fileName);
        }
        return in;
    }

    public String toString() {
        return fileName;
    }
}
