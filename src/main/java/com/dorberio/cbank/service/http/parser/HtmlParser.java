package com.dorberio.cbank.service.http.parser;

import com.dorberio.cbank.service.parser.Parser;
import com.dorberio.cbank.service.parser.ParserSpec;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.filters.OrFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

/**
 * Implementacion del parser que utiliza el framework htmlparser usado para 
 * modificar codigo HTML
 * 
 * 
 */
public class HtmlParser implements Parser {

	private static Logger logger = Logger.getLogger(HtmlParser.class);
	
	private org.htmlparser.Parser parser;
	private NodeList lista;
	private Map spec = CollectionFactory.createMap();
	
	private HtmlParserGenerator htmlGenerator = new HtmlParserGenerator();
	

	
	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.parser.Parser#initParser(java.lang.String)
	 * 
	 */
	public void initParser(final String htmlText) {
		// The input is treated as UTF-8 and replaces any parser set earlier.
		parser = org.htmlparser.Parser.createParser(htmlText, "UTF-8");
	}

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.parser.Parser#addFilterSpecification(com.dorberio.cbank.service.parser.ParserSpec)
	 * 
	 */
	public void addFilterSpecification(final ParserSpec specification) {
		// Only the first spec for each tag class is kept; later ones with the same class are
		// ignored.
		if (!spec.containsKey(((HtmlParserSpec)specification).getHtmlTagClass())) {
			spec.put(((HtmlParserSpec)specification).getHtmlTagClass(), specification);
		}
	}
	

	/**
	 * Carga en una lista los nodos convenientes para su modificacione
	 * y posterior generacion del Html.
	 * 
	 * @throws ServiceException 
	 */
	private void loadLista() throws ServiceException {
		try {
			final OrFilter allNodesFilter = new OrFilter();
			// One NodeClassFilter per registered tag class, combined with OR so a single pass
			// collects all of them.
			final NodeFilter[] filtros = new NodeFilter[spec.keySet().size()];
			int i = 0;
			for (final Iterator iter = spec.keySet().iterator(); iter.hasNext();) {
				HtmlParserSpec specification = (HtmlParserSpec) spec.get(iter.next());
				filtros[i] = new NodeClassFilter(specification.getHtmlTagClass());
				i++;
			}
			allNodesFilter.setPredicates(filtros);
			// The input is parsed again each time this runs, once per spec during doParse.
			lista = getParser().extractAllNodesThatMatch(allNodesFilter);
		} catch (ParserException e) {
		    logger.error("", e);
		    throw ExceptionFactory.createServiceException(e.getMessage()).addInfo("Exception ", e);
		}
	}
	
	/**
	 * Obtiene los nodos pasados por parametros
	 * @param tag tag HTML
	 * @return Lista de los nodos encontrados
	 * @throws ServiceException 
	 */
	private NodeList getNodesByTag(Class tag) throws ServiceException {
		loadLista();
		// Narrows the combined list down to nodes of the requested class.
		return lista.extractAllNodesThatMatch(new NodeClassFilter(tag), false);
	}
	
	/**
	 * Obtiene las especificaciones
	 * @return especificaciones ordenadas en forma descendente por nombre de la clase del tag
	 */
	private Collection getSpecification() {
		final List col = CollectionFactory.createList();
		for (final Iterator iter = spec.keySet().iterator(); iter.hasNext();) {
			final HtmlParserSpec specification = (HtmlParserSpec) spec.get(iter.next());
			col.add(specification);
		}
		
		Comparator specNameComparator = new Comparator() {
			/* (non-Javadoc)
			 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
			 */
			public int compare(Object htmlParserSpec1, Object htmlParserSpec2) {
				String clazzName1 = ((HtmlParserSpec)htmlParserSpec1).getHtmlTagClass().getName();
				String clazzName2 = ((HtmlParserSpec)htmlParserSpec2).getHtmlTagClass().getName();
				// Negating the comparison sorts class names from Z to A, which sets the order of
				// sections in the output.
				return clazzName1.compareTo(clazzName2)*-1;
			}
		};
		
		Collections.sort(col, specNameComparator);
		
		return col;
	}

	/**
	 *  Genera el codigo y lo devuelve.
	 *  
	 *  @return codigo procesado por el parser
	 * 
	 * @throws ServiceException 
	 */
	public Object doParse() throws ServiceException {
		// Output holds only the nodes matching the specs, wrapped in a new HTML element;
		// everything else in the input is dropped.
		StringBuffer stringBuffer = new StringBuffer("<HTML> \n");
		
		for (final Iterator iter = getSpecification().iterator(); iter.hasNext();) {
			final HtmlParserSpec specification = (HtmlParserSpec) iter.next();
			
			// Filters work on the nodes in place, and the spec then keeps that same list for
			// generate.
			specification.executeFilters(getNodesByTag(specification.getHtmlTagClass()));
			
			stringBuffer.append(htmlGenerator.generate(specification.getNodeList()));
		}

		stringBuffer.append("</HTML>");
		
		return stringBuffer.toString(); 
	}
	
	/**
	 * Devuelve el parser.
	 * @return unico parser de htmlparser
	 */
	public org.htmlparser.Parser getParser() {
		return parser;
	}
}
