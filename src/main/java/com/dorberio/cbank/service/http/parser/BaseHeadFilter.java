package com.dorberio.cbank.service.http.parser;

import org.htmlparser.tags.BaseHrefTag;
import org.htmlparser.tags.HeadTag;
import org.htmlparser.util.NodeList;

/**
 * Filtro que agrega al nodo HEAD un nodo BASE con el HREF indicado.
 *  
 * @see HtmlParserFilter
 * 
 */
public class BaseHeadFilter extends HtmlParserFilter {
	
	private String hrefBaseLinkServerName;
	
	/**
	 * Contruye el filtro para el HEAD HTML
	 * @param newBaseServer Nuevo HREF base
	 */
	public BaseHeadFilter(final String newBaseServer) {
		hrefBaseLinkServerName = newBaseServer;
	}
	
    /* (non-Javadoc)
     * @see com.dorberio.cbank.service.http.parser.HtmlParserFilter#doFilter(org.htmlparser.util.NodeList)
     * 
     */
    public void doFilter(NodeList lista) {
    	// Expects exactly one HEAD node in the list; otherwise the assertion fails before the
    	// cast.
    	assertNodes(lista, "<HEAD>");
    	
		HeadTag linkTag = (HeadTag) lista.elementAt(0);
		
		addNodoBase(linkTag.getChildren());
	}

	/**
	 * Agrega un nodo BASE con el HREF configurado.
	 * 
	 * @param listaNodos hijos del nodo HEAD
	 * 
	 */
	private void addNodoBase(NodeList listaNodos) {
		BaseHrefTag base = new BaseHrefTag();
		base.setBaseUrl(hrefBaseLinkServerName);
		// The BASE node goes last among HEAD's children, after any existing ones.
		listaNodos.add(base);
	}

}
