package com.dorberio.cbank.domain.service.creational;

import java.net.URL;

import org.apache.commons.digester.Rules;
import org.apache.commons.digester.xmlrules.DigesterLoader;

/**
 * Clase abstracta que sirve de base para la creación de todos los XMLRuleFactory
 * del Credicoop. En ella se encuentra la ruta base donde se encuentran todos los
 * archivos XML de rules que utiliza el <code>Digester</code> para realizar las
 * operaciones de parsear los XML que devuelven los Web Service y armar los dtos
 * de los response.
 * 
 */
public abstract class CredicoopXmlRuleFactoryImpl {

	// Atributos
	/** Ruta base donde se encuentran todos los archivos XML de reglas */
	private String baseRulePath = "rule/";

	// Métodos
	/**
	 * Devuelve una implementación de <code>org.apache.commons.digester.Rules</code>
	 * con todas las rules para procesar el <code>org.w3c.dom.Document</code> del XML
	 * dado.
	 * 
	 * @param file
	 *            Archivo con rules.
	 * @return Devuelve una implementación de <code>Rules </code> con todas las
	 * rules para procesar el <code>Document </code> del XML dado.
	 */
	protected Rules getFileRules(String file) {
		// The path is relative to this class's package, so "rule/X.xml" resolves next to it. A
		// missing file gives null here, and createDigester then fails.
		URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(file);
		return DigesterLoader.createDigester(rulesURL).getRules();
	}

	// Getters y Setters
	/**
	 * Devuelve el <code>String</code> que contiene la ruta base donde se
	 * encuentran todos los archivos XML de rules que utiliza el <code>Digester </code>
	 * para realizar las operaciones de parsear los XML que devuelven los Web
	 * Service y armar los dtos de los response.
	 * @return Devuelve el <code>String</code> con la ruta base de los archivos
	 * de rules.
	 */
	protected String getXMLRulePath() {
		// A relative prefix with trailing slash; file names are appended directly, e.g. "rule/" +
		// "VisaError.xml".
		return baseRulePath;
	}
}
