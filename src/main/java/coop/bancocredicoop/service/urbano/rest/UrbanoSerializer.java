/*
 * Turns objects into XML text through one shared XStream instance with NumericConverter
 * registered; it is used to log Urbano requests and replies.
 */
package coop.bancocredicoop.service.urbano.rest;

import com.thoughtworks.xstream.XStream;

import coop.bancocredicoop.common.annotation.xml.converter.NumericConverter;

public class UrbanoSerializer {
	private static final UrbanoSerializer instance = new UrbanoSerializer();
	private XStream xstream = new XStream();

	private UrbanoSerializer() {
		xstream.registerConverter(new NumericConverter());
	}

	/**
	 * Returns the single instance created when the class loads.
	 */
	public static synchronized UrbanoSerializer getInstance() {
		return instance;
	}

	public String getXml(Object obj) {
		return xstream.toXML(obj);
	}
}
