package com.dorberio.cbank.service.http.parser;

import org.htmlparser.Node;
import org.htmlparser.tags.BodyTag;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.TableTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Modifica el nodo IMG reemplazando su URL por el nombre del server de
 * imagenes seguido del nombre de la imagen.
 * 
 *  
 */
public class ReplaceImageServerNameFilter extends HtmlParserFilter {
	/**
	 * Used when an image has no URL or an empty URL.
	 */
	private static final String DEFAULT_IMAGE_NAME = "blank.gif";
	private String imageServerName;

	/**
	 * Constructor
	 * @param newServerName Nuevo nombre del server de imagenes 
	 */
	public ReplaceImageServerNameFilter(String newServerName) {
		imageServerName = newServerName;
	}

	/**
	 * Constructor 
	 */
	public ReplaceImageServerNameFilter() {
    }

    /* (non-Javadoc)
     * @see com.dorberio.cbank.service.http.parser.HtmlParserFilter#doFilter(org.htmlparser.util.NodeList)
     * 
     */
    public void doFilter(NodeList lista) {
		assertNodes(lista, "<BODY>");
		
		BodyTag body = (BodyTag) lista.elementAt(0);
		
		doBodyFilter(body.getChildren());
	}
	
	/**
	 * Procesa el body y va invocando el reemplazo dependiendo el nodo.
	 * @param links lista de nodos del body "<BODY>"
	 */
	private void doBodyFilter(NodeList links) {
		SimpleNodeIterator it = links.elements();
		while (it.hasMoreNodes()) {
			Node node = it.nextNode();
			processNode(node);
		}
	}

	/**
	 * Procesa los nodos de tipo TABLE, aun dentro de las table
	 * se buscan nodos de tipo IMG para hacer el reemplazo.
	 * 
	 * A cada imagen encontrada se le reemplaza la URL por el server de
	 * imagenes seguido del nombre de la imagen.
	 * 
	 * @param node Nodo a procesar
	 */
	private void processNode(final Node node) {
		
		if (node != null && TableTag.class.isInstance(node)) {
			TableTag tableTag = (TableTag) node;
			
			NodeList link = tableTag.searchFor(ImageTag.class, true); // recursivo
			
			SimpleNodeIterator it = link.elements();
			while (it.hasMoreNodes()) {
				ImageTag imageTag = (ImageTag) it.nextNode();
				String url = getImageName(imageTag.getImageURL());
				if (imageServerName.endsWith("/")) {
					// Throws NullPointerException if no server name was set, as with the
					// no-argument constructor.
					imageTag.setImageURL(imageServerName + url);
				} else {
					imageTag.setImageURL(imageServerName + "/" + url);
				}
			}
		}
	}

	/**
	 * Devuelve el nombre de la imagen si es valida, caso contrario devuelve 
	 * el nombre de la imagen por defecto.
	 * @param imageURL URL de la imagen
	 * @return nombre de la imagen
	 */
	protected String getImageName(final String imageURL) {
		if (imageURL != null && imageURL.length() > 0) {
			if(imageURL.lastIndexOf("/") == -1) {
				return imageURL;
			} else {
				// Keeps only the text after the last slash, so "/img/x/logo.gif" becomes
				// "logo.gif"; a URL ending in "/" gives an empty name.
				return imageURL.substring(imageURL.lastIndexOf("/") + 1, imageURL.length());
			}
		}
		// Si viene una imagen vacia
		return DEFAULT_IMAGE_NAME;
	}
	
	/**
	 * Devuelve el nombre del server
	 * @return imageServerName
	 */
	public String getImageServerName() {
		return imageServerName;
	}

	/**
	 * Setea el nuevo nombre del server de imagenes
	 * @param imageServerName
	 */
	public void setImageServerName(String imageServerName) {
		this.imageServerName = imageServerName;
	}
}
