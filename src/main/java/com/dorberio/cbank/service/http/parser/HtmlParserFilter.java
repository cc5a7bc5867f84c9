package com.dorberio.cbank.service.http.parser;

import coop.bancocredicoop.common.util.application.asserts.AssertUtils;

import org.htmlparser.util.NodeList;

/**
 * Clase abstracta que genera un filtro para HtmlParser. Me devuelve una lista 
 * de nodos para modificarla.
 * 
 * 
 */
public abstract class HtmlParserFilter {
	
	/**
	 * Verifica que la lista contenga exactamente un nodo.
	 * @param links	lista de nodos
	 * @param tag	nombre del tag HTML
	 */
	protected void assertNodes(NodeList links, String tag) {
		AssertUtils.assertNotNull("No se tiene ningun tag " + tag, links);
		// Requires exactly one match; for example two BODY nodes or none both fail.
		AssertUtils.assertEquals("Numero de tags " + tag + " erroneo ", links.size(), 1L);
	}
	
	/**
	 * Metodo abstracto el cual se puede redefinir para crear cualquier filtro.
	 * @param lista	lista de nodos
	 */
	public abstract void doFilter(NodeList lista);
	
}
