/*
 * Factory contract for Digester Rules; it declares only the method that returns the error rules.
 */
package com.dorberio.cbank.service.creational;

import org.apache.commons.digester.Rules;

public interface XmlRuleFactory {

	public Rules createErrorRules();
	}
