// Stand-in for the JFig configuration library (not served): reads the named XML settings file
// (<configuration><section name="..."><entry key="..." value="..."/></section></configuration>).
package org.igfay.jfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JFig implements JFigIF {

    private final Map<String, String> values = new HashMap<String, String>();

    private JFig(JFigLocatorIF locator) throws JFigException {
        try {
            InputStream in = locator.getInputStream();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document doc = factory.newDocumentBuilder().parse(in);
                NodeList sections = doc.getElementsByTagName("section");
                for (int i = 0; i < sections.getLength(); i++) {
                    Element section = (Element) sections.item(i);
                    NodeList entries = section.getElementsByTagName("entry");
                    for (int j = 0; j < entries.getLength(); j++) {
                        Element entry = (Element) entries.item(j);
                        values.put(section.getAttribute("name") + "\u0000" + entry.getAttribute("key"), entry.getAttribute("value"));
                    }
                }
            } finally {
                in.close();
            }
        } catch (JFigException e) {
            throw e;
        } catch (Exception e) {
            throw new JFigException("Cannot parse configuration " + locator, e);
        }
    }

    /** Reads the file that the locator names; a file that can't be read is an IllegalStateException. */
    public static JFigIF getInstance(JFigLocatorIF locator) {
        try {
            return new JFig(locator);
        } catch (JFigException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public String getValue(String section, String key) throws JFigException {
        String value = values.get(section + "\u0000" + key);
        if (value == null) {
            throw new JFigException("Key " + key + " not found in section " + section);
        }
        return value;
    }

    public int getIntegerValue(String section, String key) throws JFigException {
        String value = getValue(section, key);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new JFigException("Key " + key + " in section " + section + " is not an integer: " + value, e);
        }
    }

    public boolean getBooleanValue(String section, String key, String notFoundValue) throws JFigException {
        String value = values.get(section + "\u0000" + key);
        return Boolean.valueOf((value != null ? value : notFoundValue).trim()).booleanValue();
    }
}
