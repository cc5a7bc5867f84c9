package com.dorberio.cbank.service.http.parser;

import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Con la lista de nodos genera un HTML con los tags modificados.
 * 
 * 
 */
public class HtmlParserGenerator {

	/**
	 * Contruye el HTML de cada en elemento en la lista
	 * @param nodos lista de nodos a generar
	 * @return String conteniendo el HTML compactado
	 */
	public String generate(NodeList nodos) {
		// Each spec's block is framed by newlines, and nodes within it are joined with no
		// separator.
		StringBuffer buffer = new StringBuffer("\n");
		
		SimpleNodeIterator it = nodos.elements();
		while (it.hasMoreNodes()) {
			buffer.append(it.nextNode().toHtml());
		}
		buffer.append("\n");
		
		return buffer.toString();
	}
}
