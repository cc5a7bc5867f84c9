/*
 * Describes a callable service endpoint by protocol, host and port, plus named parameters.
 */
package com.dorberio.cbank.service;

import java.util.Collection;

public interface BusinessServiceSpec extends ServiceEnabled{

	public int getPort();

	public String getProtocol();

	public String getHost();

	public Collection getParameters();

	public void addParameter(String parameter, Object value);

}
