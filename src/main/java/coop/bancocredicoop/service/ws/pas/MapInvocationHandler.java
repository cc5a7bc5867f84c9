/*
 * Keeps the raw XML text and parses it again on every proxied getter call, so no parsed state is
 * shared between calls.
 */
package coop.bancocredicoop.service.ws.pas;

import coop.bancocredicoop.common.text.StringUtils;

import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * Resuelve cada getter del proxy leyendo el atributo homonimo del elemento raiz del xml.
 */
public class MapInvocationHandler implements InvocationHandler {
	
	private static Logger logger = Logger.getLogger(MapInvocationHandler.class);
	private String xmlDocument;
	
	public MapInvocationHandler(String xml){
		this.xmlDocument = xml;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		SAXReader reader = new SAXReader();
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// Parsing sits outside the try, so malformed XML or a DOCTYPE, which the feature above
		// rejects, is thrown to the getter's caller.
		Document doc = reader.read(new StringReader(xmlDocument));
		try {
			// For getNroVEP the text after the first three characters, "NroVEP", goes through
			// uncapitalize to form the attribute name; an absent attribute gives null.
			return doc.getRootElement().attributeValue(StringUtils.uncapitalize(method.getName().substring(3)));
		} catch (Exception e) {
			logger.error("", e);
			return null;
		}
	}
}
