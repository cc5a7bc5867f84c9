/*
 * Turns message objects into XML with one configured XStream and back, and writes and reads the
 * reply envelope that ResponseTO carries. getInstance shares one serializer, so aliases added
 * through addAliasToXSAnnotated are seen by every caller of it, while newInstance gives a separate
 * one. deserializeResponse keeps the data part as XML text and attaches this serializer, so
 * ResponseTO.dataFromXML can turn it into an object later.
 */
package coop.bancocredicoop.crecerxxi.server;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import coop.bancocredicoop.common.annotation.xml.converter.NumericConverter;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML form of the messages: objects as XStream writes them (element named after the class), and
 * the reply envelope &lt;response&gt;&lt;data&gt;object&lt;/data&gt;&lt;message&gt;text&lt;/message&gt;&lt;/response&gt;.
 */
public class XStreamSerializer implements SenderSerializer {

	private static final XStreamSerializer INSTANCE = new XStreamSerializer();

	private final XStream xstream;

	private XStreamSerializer() {
		xstream = new XStream(new DomDriver("UTF-8"));
		// Adds these package trees to the types XStream accepts when reading XML.
		xstream.allowTypesByWildcard(new String[] { "coop.bancocredicoop.**", "coop.credicoop.**", "com.dorberio.**" });
		xstream.registerConverter(new NumericConverter());
	}

	public static XStreamSerializer getInstance() {
		return INSTANCE;
	}

	public static XStreamSerializer newInstance() {
		return new XStreamSerializer();
	}

	public String serialize(Object object) {
		return xstream.toXML(object);
	}

	public Object deserialize(String text) {
		// Null, empty or blank text gives null instead of a parse error.
		return text == null || text.trim().length() == 0 ? null : xstream.fromXML(text);
	}

	public SenderSerializer addAliasToXSAnnotated(String alias, Class<?> type) {
		// Changes the XStream that this instance shares with all its callers; returns this so
		// calls can be chained.
		xstream.alias(alias, type);
		xstream.processAnnotations(type);
		return this;
	}

	public Object deserializeObjectAnnotated(String text) {
		return deserialize(text);
	}

	/**
	 * Reads the reply envelope: the XML under &lt;data&gt; stays as text for dataFromXML; plain text
	 * under it is returned untrimmed.
	 */
	public ResponseTO deserializeResponse(String xml) {
		ResponseTO response = new ResponseTO();
		response.setSerializer(this);
		if (xml == null || xml.trim().length() == 0) {
			return response;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			// A document with a DOCTYPE declaration is refused, and that error comes back as the
			// IllegalArgumentException below.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			// Only direct children of the root are read; elements other than data and message are
			// skipped, and if one repeats, the last one wins.
			for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				if ("data".equals(node.getNodeName())) {
					response.setData(innerXml((Element) node));
				} else if ("message".equals(node.getNodeName())) {
					String message = node.getTextContent();
					// An empty message element, as serializeResponse writes for a null message,
					// reads back as null.
					response.setMessage(message.length() == 0 ? null : message);
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Respuesta no es XML valido: " + e.getMessage(), e);
		}
		return response;
	}

	/**
	 * Writes the reply envelope for data (may be null) and message.
	 */
	public String serializeResponse(Object data, String message) {
		StringBuilder sb = new StringBuilder("<response>");
		if (data == null) {
			sb.append("<data/>");
		} else {
			sb.append("<data>").append(serialize(data)).append("</data>");
		}
		if (message == null) {
			sb.append("<message/>");
		} else {
			// The ampersand is escaped before the less-than sign so the ampersand of the new
			// entity is not escaped again: "a<b&c" becomes "a&lt;b&amp;c". The data part is not
			// escaped, as it is XML already.
			sb.append("<message>").append(message.replace("&", "&amp;").replace("<", "&lt;")).append("</message>");
		}
		return sb.append("</response>").toString();
	}

	private static String innerXml(Element data) throws Exception {
		// Only the first element child is returned, written without an XML declaration; any
		// siblings after it are dropped, and whitespace-only text, as from <data/>, gives null.
		for (Node node = data.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				StringWriter out = new StringWriter();
				transformer.transform(new DOMSource(node), new StreamResult(out));
				return out.toString();
			}
		}
		// Plain text (a fixed-width host reply) is kept as it came, trailing blanks included.
		String text = data.getTextContent();
		return text.trim().length() == 0 ? null : text;
	}
}
