package com.dorberio.cbank.domain.service.creational;

import com.dorberio.cbank.service.creational.XmlVisaRuleFactory;

import java.net.URL;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rules;
import org.apache.commons.digester.xmlrules.DigesterLoader;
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
	// digesters
	private Digester consultaUltimosMovimientosDigester;
	private String consultaUltimosMovimientosRuleSourceFilename = "ConsultaUltimosMovimientosRules.xml";
	private Digester consultaEstablecimientosDigester;
	private String consultaEstablecimientosRuleSourceFilename = "ConsultaEstablecimientosRules.xml";
	private Digester consultaUltimos12MesesDigester;
	private String consultaUltimos12MesesRuleSourceFilename = "ConsultaUltimos12MesesRules.xml";
	private Digester consultaResumenCuentaDigester;
	private String consultaResumenCuentaRuleSourceFilename = "ConsultaResumenCuentaRules.xml";
	private Digester consultaDebitoAutomaticoDigester;
	private String consultaDebitoAutomaticoRuleSourceFilename = "ConsultaDebitosAutomaticosRules.xml";
	private Digester consultaPosicionConsolidadaDigester;
	private String consultaPosicionConsolidadaRuleSourceFilename = "ConsultaPosicionConsolidadaRules.xml";
	private Digester consultaCuotasPendientesDigester;
	private String consultaCuotasPendientesRuleSourceFilename = "ConsultaCuotasPendientesRules.xml";
	private Digester consultaAutorizacionesDigester;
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
		// Synchronized lazy creation keeps one shared factory, and with it one shared set of
		// cached digesters.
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
		// The digester is loaded once and its Rules reused afterwards. This check is not
		// synchronized, so concurrent first calls may each load the file and the last assignment
		// wins.
		if (consultaUltimosMovimientosDigester == null) {
			// This placeholder is replaced by the DigesterLoader result below; only the loaded
			// digester is kept.
			consultaUltimosMovimientosDigester = new Digester();
			String fileName = getXMLRulePath()
					+ consultaUltimosMovimientosRuleSourceFilename;
			// Resolved relative to CredicoopXmlRuleFactoryImpl's package. A missing file gives a
			// null URL, which is logged before loading fails.
			URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(fileName);
			logger.info("~~ rulesURL = " + rulesURL);		
			consultaUltimosMovimientosDigester = DigesterLoader.createDigester(rulesURL);
		}
		return consultaUltimosMovimientosDigester.getRules();
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createConsultaEstablecimientos()
	 */
	public Rules createConsultaEstablecimientos() {
		// Same cache-once pattern as createConsultaUltimosMovimientos, with the same
		// unsynchronized first load.
		if (consultaEstablecimientosDigester == null) {
			consultaEstablecimientosDigester = new Digester();
			String fileName = getXMLRulePath()
					+ consultaEstablecimientosRuleSourceFilename;
			URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(fileName);
			logger.info("~~ rulesURL = " + rulesURL);		
			consultaEstablecimientosDigester = DigesterLoader.createDigester(rulesURL);
		}
		return consultaEstablecimientosDigester.getRules();
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createUltimos12Meses()
	 */
	public Rules createUltimos12Meses() {
		// Loaded once on first call and cached; later calls return the same Rules object.
		if (consultaUltimos12MesesDigester == null) {
			consultaUltimos12MesesDigester = new Digester();
			String fileName = getXMLRulePath()
					+ consultaUltimos12MesesRuleSourceFilename;
			URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(fileName);
			logger.info("~~ rulesURL = " + rulesURL);		
			consultaUltimos12MesesDigester = DigesterLoader.createDigester(rulesURL);
		}
		return consultaUltimos12MesesDigester.getRules();
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createResumenCuenta()
	 */
	public Rules createResumenCuenta() {
		// Loaded once on first call and cached; later calls return the same Rules object.
		if (consultaResumenCuentaDigester == null) {
			consultaResumenCuentaDigester = new Digester();
			String fileName = getXMLRulePath()
					+ consultaResumenCuentaRuleSourceFilename;
			URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(fileName);
			logger.info("~~ rulesURL = " + rulesURL);		
			consultaResumenCuentaDigester = DigesterLoader.createDigester(rulesURL);
		}
		return consultaResumenCuentaDigester.getRules();
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createAutomaticDebit()
	 */
	public Rules createAutomaticDebit() {
		// Loaded once on first call and cached; later calls return the same Rules object.
		if (consultaDebitoAutomaticoDigester == null) {
			consultaDebitoAutomaticoDigester = new Digester();
			String fileName = getXMLRulePath()
					+ consultaDebitoAutomaticoRuleSourceFilename;
			URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(fileName);
			logger.info("~~ rulesURL = " + rulesURL);		
			consultaDebitoAutomaticoDigester = DigesterLoader.createDigester(rulesURL);
		}
		return consultaDebitoAutomaticoDigester.getRules();
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createConsolidatedPosition()
	 */
	public Rules createConsolidatedPosition() {
		// Loaded once on first call and cached; later calls return the same Rules object.
		if (consultaPosicionConsolidadaDigester == null) {
			consultaPosicionConsolidadaDigester = new Digester();
			String fileName = getXMLRulePath()
					+ consultaPosicionConsolidadaRuleSourceFilename;
			URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(fileName);
			logger.info("~~ rulesURL = " + rulesURL);		
			consultaPosicionConsolidadaDigester = DigesterLoader.createDigester(rulesURL);
		}
		return consultaPosicionConsolidadaDigester.getRules();
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createPendingInstalment()
	 */
	public Rules createPendingInstalment() {
		// Loaded once on first call and cached; later calls return the same Rules object.
		if (consultaCuotasPendientesDigester == null) {
			consultaCuotasPendientesDigester = new Digester();
			String fileName = getXMLRulePath()
					+ consultaCuotasPendientesRuleSourceFilename;
			URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(fileName);
			logger.info("~~ rulesURL = " + rulesURL);		
			consultaCuotasPendientesDigester = DigesterLoader.createDigester(rulesURL);
		}
		return consultaCuotasPendientesDigester.getRules();
	}

	/**
	 * Es llamado para cargar todas las rules y devolverlas.
	 * 
	 * @return Rules.
	 * @see com.dorberio.cbank.service.creational.XmlVisaRuleFactory#createAuthorization()
	 */
	public Rules createAuthorization() {
		// Loaded once on first call and cached; later calls return the same Rules object.
		if (consultaAutorizacionesDigester == null) {
			consultaAutorizacionesDigester = new Digester();
			String fileName = getXMLRulePath()
					+ consultaAutorizacionesRuleSourceFilename;
			URL rulesURL = CredicoopXmlRuleFactoryImpl.class.getResource(fileName);
			logger.info("~~ rulesURL = " + rulesURL);		
			consultaAutorizacionesDigester = DigesterLoader.createDigester(rulesURL);
		}
		return consultaAutorizacionesDigester.getRules();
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
