package com.dorberio.cbank.service.http;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;

/**
 * Implementa la clase que define los parametros y propiedades para invocar a un 
 * servicio web
 * 
 */
public class ServiceWebSpecImpl extends ServiceEnabledImpl implements ServiceWebSpec {

	private ServiceWebMethodSpec metodoWebSpec;
	private Collection parameters = CollectionFactory.createCollection();
	private String name;
	private int port;
	private String protocol;
	private String host;

	/**
	 * Constructor
	 * @param nombre nombre del servicio web
	 */
	public ServiceWebSpecImpl(final String nombre) {
		this.name = nombre;
		// -1 means no port has been set; getPort returns it unchanged until setPort is called.
		this.port = -1;
	}

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.ServiceWebSpec#getParameters()
	 * 
	 */
	public Collection getParameters() {
		return this.parameters;
	}

	/**
	 * @return Todo los parametros del servicio en un array del tipo NameValuePair
	 */
	public NameValuePair[] getParametersAsArray() {
		// The array is sized from the parameter collection, so an empty collection yields a
		// zero-length array, never null.
		NameValuePair[] nameValueArray = new NameValuePair[this.getParameters().size()];
		if (!this.getParameters().isEmpty()) {
			int indice = 0;

			// Order follows the collection's iteration order; each element must be a NameValuePair
			// or the cast fails.
			for (final Iterator iter = this.getParameters().iterator(); iter.hasNext();) {
				final NameValuePair element = (NameValuePair)iter.next();
				nameValueArray[indice++] = element;
			}
		}

		return nameValueArray;
	}

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.ServiceWebSpec#getParameter(java.lang.String)
	 * 
	 */
	public NameValuePair getParameter(final String name) throws BusinessException {
		Predicate nameValuePredicate = new Predicate() {
            public boolean evaluate(Object nameValuePair) {
                // A null name throws NullPointerException here, and only the first pair whose name
                // matches is returned.
                return name.equals(((NameValuePair) nameValuePair).getName());
            }
        };

		NameValuePair nameValuePair = (NameValuePair) CollectionUtils.find(this.parameters, nameValuePredicate);

		if (nameValuePair != null) {
			return nameValuePair;
		} else {
			// Absence is signalled by exception, which addParameter relies on to tell insert from
			// update.
			throw ExceptionFactory.createBusinessException("No Object Found");
		}
	}

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.ServiceWebSpec#addParameter(java.lang.String, java.lang.Object)
	 * 
	 */
	public void addParameter(final String name, final Object value) {
		// An existing name has its value replaced in place, so names stay unique when added
		// through here; setParameters can still bring in duplicates.
		try {
			NameValuePair nameValuePair = this.getParameter(name);
			// A null value throws NullPointerException here and again in the insert branch.
			nameValuePair.setValue(value.toString());
		} catch (BusinessException e) {
			this.parameters.add (new NameValuePair (name, value.toString()));
		}
	}

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.ServiceWebSpec#getName()
	 * 
	 */
	public String getName() {
		return this.name;
	}
	
	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.ServiceWebSpec#getPort()
	 * 
	 */
	public int getPort() {

		return this.port;
	}

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.ServiceWebSpec#getProtocol()
	 * 
	 */
	public String getProtocol() {

		return this.protocol;
	}

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.ServiceWebSpec#getHost()
	 * 
	 */
	public String getHost() {

		return this.host;
	}
	
	/**
	 * Establece el methodo web para ejecutar el servicio web
	 * 
	 * @param pMetodo specificador del metodo web
	 */
	public void setWebMethodSpec (final ServiceWebMethodSpec pMetodo) {
		this.metodoWebSpec = pMetodo;
	}

	/* (non-Javadoc)
	 * @see com.dorberio.cbank.service.http.ServiceWebSpec#getWebMethod()
	 * 
	 */
	public HttpMethodBase getWebMethod() {

		// Fails with NullPointerException if setWebMethodSpec was never called; parameters are
		// passed as a fresh array built from the current collection.
		return this.metodoWebSpec.getWebMethod(this.getParametersAsArray());
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param parameters The parameters to set.
	 */
	public void setParameters(final Collection parameters) {
		// The collection is kept as given, not copied, so later changes by the caller affect this
		// spec.
		this.parameters = parameters;
	}

	/**
	 * @param port The port to set.
	 */
	public void setPort(final int port) {
		this.port = port;
	}

	/**
	 * @param protocol The protocol to set.
	 */
	public void setProtocol(final String protocol) {
		this.protocol = protocol;
	}

	/**
	 * @param host The host to set.
	 */
	public void setHost(final String host) {
		this.host = host;
	}
}
