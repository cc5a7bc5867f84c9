package com.dorberio.cbank.service.http;

import com.thoughtworks.xstream.XStream;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.log4j.Logger;

/**
 * Implementa la clase que define los parametros y propiedades para invocar a un 
 * servicio web de tipo XML
 *  
 */
public class ServiceWebXMLSpecImpl extends ServiceWebSpecImpl {

	/**
	 * Log4j is used here while the caller class logs through JBoss logging.
	 */
	private static Logger logger = Logger.getLogger(ServiceWebXMLSpecImpl.class);

	private List responseAliases = CollectionFactory.createList();
	private List requestAliases = CollectionFactory.createList();


	/**
	 * Constructor
	 * 
	 * @param nombre nombre del servicio web
	 */
	public ServiceWebXMLSpecImpl(final String nombre) {
		super(nombre);
	}

	/**
	 * @return Collection de alias de la respuesta de los metodos del ws
	 */
	public final List getResponseAliases() {
		return responseAliases;
	}

	/**
	 * Agrega un Alias para la respuesta
	 * 
	 * 
	 * @param name
	 *            Nombre del campo XML
	 * @param clazz
	 *            Clase asociada al campo XML
	 */
	public final void addResponseAlias(String name, Class clazz) {
		// Only the class name is stored; the caller resolves it again with Class.forName.
		responseAliases.add(new NameValuePair(name, clazz.getName()));
	}

	/**
	 * Agrega un parametro con el valor serializado como XML
	 * 
	 * @param name
	 *            Nombre del campo
	 * @param value
	 *            Objeto a serializar
	 */
	public void addXMLParameter(String name, Object value) {
        // A new XStream per call means request aliases take effect only for parameters added after
        // they are registered.
        XStream xstream = new XStream();
        
        for (final Iterator iter = requestAliases.iterator(); iter.hasNext();) 
        {
            final NameValuePair alias = (NameValuePair)iter.next();
            try 
            {
                // A class that cannot be loaded is logged and skipped, so the value is serialized
                // with its default element name.
                xstream.alias(alias.getName(), Class.forName(alias.getValue()));
            }catch (Exception e) 
            {
                logger.error("", e);
            }
        }
        
		final String xml = xstream.toXML(value);
		
		// Goes through addParameter, so an existing parameter with the same name gets the new XML
		// as its value.
		super.addParameter(name, xml);
	}

	/**
	 * Agrega una coleccion de Alias para la respuesta
	 * 
	 * @param aliases
	 *            Colleccion de alias
	 */
	public final void addResponseAliases(List aliases) {
		// The pairs are copied in as given, with no check that each value names a loadable class.
		responseAliases.addAll(aliases);
	}

	/**
	 * @return Collection de alias que conforman el pedido de los metodos del
	 *         ws
	 */
	public final List getRequestAliases() {
		return requestAliases;
	}

	/**
	 * Agrega un Alias para el pedido
	 * 
	 * @param name
	 *            Nombre del campo XML
	 * @param clazz
	 *            Clase asociada al campo XML
	 */
	public final void addRequestAlias(String name, Class clazz) {
		requestAliases.add(new NameValuePair(name, clazz.getName()));
	}

	/**
	 * Agrega una coleccion de Alias para el pedido
	 * 
	 * @param aliases  
	 *            Colleccion de alias
	 */
	public final void addRequestAliases(List aliases) {
		requestAliases.addAll(aliases);
	}
}
