package com.dorberio.cbank.service.http.parser;

import org.htmlparser.Node;
import org.htmlparser.tags.BodyTag;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.tags.TableTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Modifica el nodo TABLE que contiene una sentencia LINK donde se invoca
 * al javascrip "window.close" y borra la misma.
 * 
 * @see HtmlParserFilter
 * 
 */
public class DeleteWindowCloseFilter extends HtmlParserFilter {

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.parser.HtmlParserFilter#doFilter(org.htmlparser.util.NodeList)
	 * 
	 */
	public void doFilter(NodeList lista) {
		// The list must hold exactly one BODY node.
		assertNodes(lista, "<BODY>");
		
		BodyTag body = (BodyTag) lista.elementAt(0);
		
		doBodyFilter(body.getChildren());
	}
	
	/**
	 * Procesa el body y va invocando el reemplazo dependiendo el nodo.
	 * @param links nodos hijos del body "<BODY>"
	 */
	private void doBodyFilter(NodeList links) {
		// Only direct children of BODY are checked; a table nested in some other tag is not.
		SimpleNodeIterator it = links.elements();
		while (it.hasMoreNodes()) {
			Node node = it.nextNode();
			processNode(node);
		}
	}

	/**
	 * Procesa los nodos de tipo TABLE, aun dentro de las table
	 * se buscan nodos de tipo LINK para hacer el reemplazo.
	 * 
	 * Si el link invoca a window.close, se vacian los hijos del nodo padre
	 * del link, removiendo asi el link.
	 * 
	 * @param node Nodo a procesar
	 */
	private void processNode(final Node node) {
		if (node != null && TableTag.class.isInstance(node)) {
			TableTag tableTag = (TableTag) node;
			
			// Links are searched at every depth inside the table, not just direct children.
			NodeList link = tableTag.searchFor(LinkTag.class, true); // recursivo
			
			SimpleNodeIterator it = link.elements();
			while (it.hasMoreNodes()) {
				LinkTag linkTag = (LinkTag) it.nextNode();
				if (isWindowsClose(linkTag.getLink())) {
					// Clears every sibling of the link too, because the whole parent's children
					// list is replaced with an empty one.
					linkTag.getParent().setChildren(new NodeList());
				}
			}
		}
	}

	/**
	 * Se fija si contiene la palabra window.close en el texto
	 * 
	 * @param texto texto con el window.close
	 * @return		true si contenia el texto
	 */
	private boolean isWindowsClose(final String texto) {
        // A link with a null href throws NullPointerException here.
        return texto.indexOf("window.close") >= 0;
    }
}
