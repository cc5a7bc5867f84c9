package com.dorberio.cbank.domain.service.creational;

import org.apache.commons.digester.Rules;

/**
 * Factory que soporta la creación de reglas para la lectura de los errores
 * devueltos por los servicios de AFIP.
 * 
 */
public class CredicoopAfipXmlRuleFactoryImpl extends CredicoopXmlRuleFactoryImpl {
	private static CredicoopAfipXmlRuleFactoryImpl instance;	
	private CredicoopAfipXmlRuleFactoryImpl() {}

	/**
	 * Synchronized so concurrent first calls create a single instance.
	 */
	public static synchronized CredicoopAfipXmlRuleFactoryImpl getInstance() {
		if (instance == null) {
			instance = new CredicoopAfipXmlRuleFactoryImpl();
		}
		return instance;
	}

	public Rules createErrorRules() {
		// The rules file is reloaded and reparsed on every call; nothing is cached.
		return getFileRules(getXMLRulePath()+ "AFIPError.xml");
	}
}
