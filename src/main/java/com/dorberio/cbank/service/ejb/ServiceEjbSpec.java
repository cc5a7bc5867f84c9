package com.dorberio.cbank.service.ejb;

import com.dorberio.cbank.service.BusinessServiceSpec;

/** Defines a <code>ServiceSpec</code> prepared to invoque services on EJBs.
 *
 */
public interface ServiceEjbSpec extends BusinessServiceSpec {

	void setJndiName(String jndiName);

	void setProtocol(String protocol);

	void setHost(String host);

	void setPort(int port);

	void setName(String serviceName);

	void setInitialContextFactoryClass(String initialContextFactoryClass);

	String getJndiName();

	String getProtocol();

	String getHost();

	int getPort();

	String getName();

	String getInitialContextFactory();

	/**
	 * Types and values are appended in pairs. The i-th type goes with the i-th value, and the
	 * order must follow the target method's signature.
	 */
	void addValueTypePairMethodParameter(Class type, Object value);

	Object[] getMethodParametersValues();

	Class[] getMethodParametersTypes();

	/** resolves the base URL for where the caller should search the EJB
	 * @return the base URL for where the caller should search the EJB
	 */
	String resolveUrl();

}
