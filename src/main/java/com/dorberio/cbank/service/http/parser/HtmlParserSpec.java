package com.dorberio.cbank.service.http.parser;

import com.dorberio.cbank.service.parser.ParserSpec;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;
import java.util.Iterator;

import org.htmlparser.util.NodeList;

/**
 * 
 * Esta clase permite crear una especificion para HtmlParser.
 * En la especificion se genara una lista de nodos con el tag que se aplicaron
 * los filtros.
 * 
 * De cada tag se genera una especifion
 * 
 * @see HtmlParserGenerator
 * 
 */
public class HtmlParserSpec implements ParserSpec {

    private Class tagHtml;
    private NodeList nodosForSpec;
    private Collection filters = CollectionFactory.createList();

    /**
     * Contructor de la especificacion para HtmlParser
     */
    public HtmlParserSpec() {
    }

    /**
     * Contructor de la especificacion para HtmlParser
     * @param tag clase del tag HTML
     * @param htmlFilter filtro que se aplicara para este tag
     */
    public HtmlParserSpec(final Class tag, final HtmlParserFilter htmlFilter) {
        super();
        this.tagHtml = tag;
        this.filters.add(htmlFilter);
    }

    /**
     * Agrega un filtro para procesar la lista de nodos HTML
     * @param htmlFilter filtro que se aplicara para este tag
     */
    public void addHtmlFilter(final HtmlParserFilter htmlFilter) {
        filters.add(htmlFilter);
    }

    /**
     * Si se necesita saber el tag si se lo construye
     * @return Devuelve el tag de HTML
     */
    public Class getHtmlTagClass() {
        return tagHtml;
    }
    
    /**
     * Aplica todos los filtros a la lista de nodos.
     * @param lista	lista de nodos con su respectivo tag HTML
     */
    public void executeFilters(final NodeList lista) {
        // The list is stored before the filters run, so getNodeList returns it with their changes
        // applied.
        nodosForSpec = lista;
        for (final Iterator iter = filters.iterator(); iter.hasNext();) {
            HtmlParserFilter element = (HtmlParserFilter) iter.next();
            // Filters run in the order added, each seeing the changes made by the ones before it.
            element.doFilter(lista);
        }
    }
    
    /**
     * Despues de haber aplicado todos los filtros, se obtiene la
     * lista resultante con los tag modificados.
     * @return lista con los nodos ya modificados
     */
    public NodeList getNodeList() {
        return nodosForSpec;
    }
}
