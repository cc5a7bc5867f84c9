/*
 * Gives each service a name, on top of the LogEnabled marker it extends.
 */
package com.dorberio.cbank.service;

public interface ServiceEnabled extends LogEnabled {

	public String getName();

}
