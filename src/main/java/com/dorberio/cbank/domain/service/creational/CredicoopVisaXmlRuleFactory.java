package com.dorberio.cbank.domain.service.creational;

import com.dorberio.cbank.service.creational.XmlVisaRuleFactory;

import org.apache.commons.digester.Rules;
import org.apache.log4j.Logger;

/**
 * Implementación de la interfaz <code>XmlVisaRuleFactory</code>.
 * 
 */
public class CredicoopVisaXmlRuleFactory extends CredicoopXmlRuleFactoryImpl
		implements XmlVisaRuleFactory {
	private static Logger logger = Logger
			.getLogger(CredicoopVisaXmlRuleFactory.class);

	// Atributos/Propiedades
	// rule files
	private String consultaUltimosMovimientosRuleSourceFilename = "ConsultaUltimosMovimientosRules.xml";
	private String consultaEstablecimientosRuleSourceFilename = "ConsultaEstablecimientosRules.xml";
	private String consultaUltimos12MesesRuleSourceFilename = "ConsultaUltimos12MesesRules.xml";
	private String consultaResumenCuentaRuleSourceFilename = "ConsultaResumenCuentaRules.xml";
	private String consultaDebitoAutomaticoRuleSourceFilename = "ConsultaDebitosAutomaticosRules.xml";
	private String consultaPosicionConsolidadaRuleSourceFilename = "ConsultaPosicionConsolidadaRules.xml";
	private String consultaCuotasPendientesRuleSourceFilename = "ConsultaCuotasPendientesRules.xml";
	private String consultaAutorizacionesRuleSourceFilename = "ConsultaAutorizacionesRules.xml";

	// files
	private String loginSessionRuleSourceFilename = "VisaLoginSessionRule.xml";
	private String errorRuleSourceFilename = "VisaError.xml";

	private static CredicoopVisaXmlRuleFactory instance;

	/**
	 * Es el constructor por default.
	 */
	private CredicoopVisaXmlRuleFactory() {

	}

	/**
	 * Es llamado para obtener el objeto que se empleara como Factory.
	 * 
	 * @return Devuelve un <code>CredicoopVisaXmlRuleFactory</code>que se empleara 
	 * como un Factory.
	 */
	public static synchronized CredicoopVisaXmlRuleFactory getInstance() {
		// Synchronized lazy creation keeps one shared factory.
		if (instance == null) {
			instance = new CredicoopVisaXmlRuleFactory();
		}
		return instance;
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createConsultaUltimosMovimientos()
	 */
	public Rules createConsultaUltimosMovimientos() {
		// Rules are bound to the Digester that parses with them, so each call loads its own
		// from the file and concurrent requests never share them.
		return getFileRules(getXMLRulePath() + consultaUltimosMovimientosRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createConsultaEstablecimientos()
	 */
	public Rules createConsultaEstablecimientos() {
		// Loaded from the file on every call, as createConsultaUltimosMovimientos.
		return getFileRules(getXMLRulePath() + consultaEstablecimientosRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createUltimos12Meses()
	 */
	public Rules createUltimos12Meses() {
		// Loaded from the file on every call, as createConsultaUltimosMovimientos.
		return getFileRules(getXMLRulePath() + consultaUltimos12MesesRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createResumenCuenta()
	 */
	public Rules createResumenCuenta() {
		// Loaded from the file on every call, as createConsultaUltimosMovimientos.
		return getFileRules(getXMLRulePath() + consultaResumenCuentaRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createAutomaticDebit()
	 */
	public Rules createAutomaticDebit() {
		// Loaded from the file on every call, as createConsultaUltimosMovimientos.
		return getFileRules(getXMLRulePath() + consultaDebitoAutomaticoRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createConsolidatedPosition()
	 */
	public Rules createConsolidatedPosition() {
		// Loaded from the file on every call, as createConsultaUltimosMovimientos.
		return getFileRules(getXMLRulePath() + consultaPosicionConsolidadaRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createPendingInstalment()
	 */
	public Rules createPendingInstalment() {
		// Loaded from the file on every call, as createConsultaUltimosMovimientos.
		return getFileRules(getXMLRulePath() + consultaCuotasPendientesRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createAuthorization()
	 */
	public Rules createAuthorization() {
		// Loaded from the file on every call, as createConsultaUltimosMovimientos.
		return getFileRules(getXMLRulePath() + consultaAutorizacionesRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createLoginSession()
	 */
	public Rules createLoginSession() {
		// Not cached, unlike the query rules: the file is reparsed on every call.
		return getFileRules(getXMLRulePath() + loginSessionRuleSourceFilename);
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createErrorRules()
	 */
	public Rules createErrorRules() {
		// Reparsed on every call; this runs once per request through the error check.
		return getFileRules(getXMLRulePath() + errorRuleSourceFilename);
	}

}
