/*
 * Holds what is needed to locate and call one EJB method: connection parts, JNDI name, method
 * name, initial context factory class and the method's parameters. The parameters live in a map
 * whose two fixed keys hold parallel lists of types and values, filled together by
 * addValueTypePairMethodParameter and read back as arrays for reflective invocation. resolveUrl
 * and toString build the address and a readable description from the same fields.
 */
package com.dorberio.cbank.service.ejb;

import com.dorberio.cbank.service.ServiceEnabledImpl;
import com.dorberio.common.reflect.PropertyUtils;

import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections.Transformer;
import org.apache.log4j.Logger;

/** Implementa una <code>ServiceSpec</code> para obtener el servicio a invocar,
 * dentro de un EJB.
 *
 */
public class ServiceEjbSpecImpl extends ServiceEnabledImpl implements ServiceEjbSpec
{
	private static Logger logger = Logger.getLogger(ServiceEjbSpecImpl.class);


	/**
	 * Seeded with the two parameter lists; addParameter can overwrite those keys, and a value that
	 * is not a Collection then breaks the casts in the parameter methods and toString.
	 */
	private Map parameters = CollectionFactory.createMap();

	public static final String METHOD_PARAMETERS_VALUES_KEY = "methodParametersValues";
	public static final String METHOD_PARAMETERS_TYPES_KEY = "methodParametersTypes";

	private String name;
	private int port;
	private String protocol;
	private String host;
	private String jndiName;
	private String initialContextFactory;

	/** Construtor por defecto. Instancia e inyecta los key/values estándar que se usan en esta clase
	 */
	public ServiceEjbSpecImpl() {
		// Both lists must exist before any pair is added; they grow together, so index i of each
		// describes the same parameter.
		parameters.put(METHOD_PARAMETERS_VALUES_KEY, CollectionFactory.createList());
		parameters.put(METHOD_PARAMETERS_TYPES_KEY, CollectionFactory.createList());
	}

	public String getHost()
	{
		return host;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String serviceName)
	{
		this.name = serviceName;
	}

	public Collection getParameters()
	{
		// Returns the map's values, which include the two parameter lists themselves rather than
		// the individual parameters.
		return parameters.values();
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public String getProtocol()
	{
		return protocol;
	}

	public void setProtocol(String protocol)
	{
		this.protocol = protocol;
	}

	public void addParameter(String key, Object value)
	{
		parameters.put(key, value);
	}

	public String getJndiName()
	{
		return jndiName;
	}

	public void setJndiName(String jndiName)
	{
		this.jndiName = jndiName;
	}

	public void setInitialContextFactoryClass(String initialContextFactoryClass)
	{
		this.initialContextFactory = initialContextFactoryClass;
	}

	public String getInitialContextFactory() {
		return initialContextFactory;
	}

	/** agrega el par tipo-valor, para los parametros necesarios en el metodo a invocar.
	 * @param type 	tipo del parametro
	 * @param value valor del parametro
	 */
	public void addValueTypePairMethodParameter(Class type, Object value) {
		((Collection) parameters.get(ServiceEjbSpecImpl.METHOD_PARAMETERS_TYPES_KEY)).add(type);
		((Collection) parameters.get(ServiceEjbSpecImpl.METHOD_PARAMETERS_VALUES_KEY)).add(value);
	}
	/**
	 * Array order is insertion order, matching getMethodParametersTypes index for index.
	 */
	public Object[] getMethodParametersValues() {
		return CollectionUtils.toObjectArray((Collection) parameters.get(ServiceEjbSpecImpl.METHOD_PARAMETERS_VALUES_KEY));
	}
	public Class[] getMethodParametersTypes() {
		return CollectionUtils.toClassArray((Collection) parameters.get(ServiceEjbSpecImpl.METHOD_PARAMETERS_TYPES_KEY));
	}

	/** {@inheritDoc} */
	public String resolveUrl() {
		return getProtocol() + "://" + getHost() + ":" + getPort();
	}

	/** {@inheritDoc} */
	public String toString() {
		// The signature line prints the declared types list, while the types line below comes from
		// the runtime classes of the values, so the two can differ.
		return new StringBuffer("\nServiceEJBSpec").
			append("\n\tURI: " + this.resolveUrl()).
			append("\n\tService signature: " + getJndiName() + "#" + getName() + parameters.get(METHOD_PARAMETERS_TYPES_KEY)).
			append("\n\tService parameter types: " + formatParameters(new Transformer() {
				public Object transform(Object object) {
					// A null value has no class, so it is shown as the text null.
					return object != null ? object.getClass().getName() : "null";
				}
			})).
			append("\n\tService parameter values: " + formatParameters(new Transformer() {
				public Object transform(Object object) {
					// Only the id property of each value is shown; a missing or null id appears as
					// id:-.
					Object propertyValue = getPropertyIfExists("id", object);
					return "id:" + (propertyValue != null ? propertyValue : "-");
				}
			})).toString();
	}

	/**
	 * Walks the values list, with [, comma-space and ] as delimiters.
	 */
	private String formatParameters (final Transformer transformer) {
		return StringUtils.formatList(((Collection) parameters.get(ServiceEjbSpecImpl.METHOD_PARAMETERS_VALUES_KEY)).iterator(), transformer, "[", ", ", "]");
	}

	private Object getPropertyIfExists(String property, Object bean) {
		try {
			return PropertyUtils.getProperty(bean, property);
		} catch (Exception exception) {
			// A bean without the property is logged and reported as null instead of making
			// toString fail.
			logger.error("", exception);
			return null;
		}
	}
}
