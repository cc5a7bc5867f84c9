/*
 * Mutable holder for a server name, two version strings, an image URL and a set of pathDemo and
 * nombreDemo strings. Each setter stores its argument as given and each getter returns it, with no
 * validation, defaults or derived values. Every field stays null until its setter is called, so
 * readers must allow for unset entries. Instances share no state and need no particular call
 * order.
 */
package com.dorberio.cbank.framework.security;

public class BancaConfig {

	/**
	 * The first four fields are general settings; every field after them has a name starting with
	 * pathDemo or nombreDemo.
	 */
	private String   serverName;
	private String   versionBanca;
	private String   versionAdmin;
	private String	 urlImagenesPuntos;



	/**
	 * Only BI and BE have both a pathDemo and a nombreDemo field; every other nombreDemo field
	 * below has no matching path field in this class.
	 */
	private String	 pathDemoBI;
	private String	 nombreDemoBI;
	private String	 pathDemoBE;
	private String	 nombreDemoBE;
	private String	 nombreDemoUltMov;
	private String	 nombreDemoSaldoYMFech;
	private String	 nombreDemoTRANSCtasTerceros;
	private String   nombreDemoTRANSFOtroBanco;
	private String	 nombreDemo2FACTORActtarjeta;
	private String 	 nombreDemo2FACTORSolclave;
	private String	 nombreDemo2FACTORActclave;
	private String	 nombreDemoOPERACIONESConsulta;
	private String	 nombreDemoAFIPGenVEP;
	private String	 nombreDemoAFIPConsulta;
	private String	 nombreDemoAFIPAdhesion;
	private String	 nombreDemoCONSULTARSERVICIOS;
	private String	 nombreDemoAGENDADEVENCIMIENTOS;
	private String	 nombreDemoCHEQUESPENDIENTESDEACREDITACION;
	private String	 nombreDemoCHEQUESPROPIOSINGRESADOSPORCAMARA;
	private String	 nombreDemoGESVAL;
	private String	 nombreDemoCHEQUESPROPIOSRECHAZADOS;
	private String	 nombreDemoCHEQUESDE3EROSRECHAZADOS;
	private String	 nombreDemoOPERACIONESFirmas;
	private String	 nombreDemoTRANSFMismoBanco;

    /**
     * Getter and setter pairs appear in varying order, getter first for some and setter first for
     * others; the order has no effect on behaviour.
     */
    public String getNombreDemoTRANSFMismoBanco() {
		return nombreDemoTRANSFMismoBanco;
	}

	public void setNombreDemoTRANSFMismoBanco(String nombreDemoTRANSFMismoBanco) {
		this.nombreDemoTRANSFMismoBanco = nombreDemoTRANSFMismoBanco;
	}

	/**
	 * Plain assignment: passing null clears an earlier value, and an empty string is kept as empty
	 * rather than treated as unset.
	 */
	public void setServerName(String serverName){
		this.serverName = serverName;
	}

	public String getServerName(){
		return serverName;
	}

	public String getVersionBanca() {
		return versionBanca;
	}

	public void setVersionBanca(String versionBanca) {
		this.versionBanca = versionBanca;
	}

	public String getVersionAdmin() {
		return versionAdmin;
	}

	public void setVersionAdmin(String versionAdmin) {
		this.versionAdmin = versionAdmin;
	}

	public String getUrlImagenesPuntos() {
		return urlImagenesPuntos;
	}

	public void setUrlImagenesPuntos(String urlImagenesPuntos) {
		this.urlImagenesPuntos = urlImagenesPuntos;
	}


	public String getPathDemoBI() {
		return pathDemoBI;
	}

	public void setPathDemoBI(String pathDemoBI) {
		this.pathDemoBI = pathDemoBI;
	}

	public String getNombreDemoBI() {
		return nombreDemoBI;
	}

	public void setNombreDemoBI(String nombreDemoBI) {
		this.nombreDemoBI = nombreDemoBI;
	}

	public String getPathDemoBE() {
		return pathDemoBE;
	}

	public void setPathDemoBE(String pathDemoBE) {
		this.pathDemoBE = pathDemoBE;
	}

	public String getNombreDemoBE() {
		return nombreDemoBE;
	}

	public void setNombreDemoBE(String nombreDemoBE) {
		this.nombreDemoBE = nombreDemoBE;
	}

	public String getNombreDemoUltMov() {
		return nombreDemoUltMov;
	}

	public void setNombreDemoUltMov(String nombreDemoUltMov) {
		this.nombreDemoUltMov = nombreDemoUltMov;
	}

	public void setNombreDemoSaldoYMFech(String nombreDemoSaldoYMFech) {
		this.nombreDemoSaldoYMFech = nombreDemoSaldoYMFech;
	}

	public String getNombreDemoSaldoYMFech() {
		return nombreDemoSaldoYMFech;
	}

	public void setNombreDemoTRANSCtasTerceros(String nombreDemoTRANSCtasTerceros) {
		this.nombreDemoTRANSCtasTerceros = nombreDemoTRANSCtasTerceros;
	}

	public String getNombreDemoTRANSCtasTerceros() {
		return nombreDemoTRANSCtasTerceros;
	}

	public void setNombreDemo2FACTORActtarjeta(String nombreDemo2FACTORActtarjeta) {
		this.nombreDemo2FACTORActtarjeta = nombreDemo2FACTORActtarjeta;
	}

	public String getNombreDemo2FACTORActtarjeta() {
		return nombreDemo2FACTORActtarjeta;
	}

	public void setNombreDemoTRANSFOtroBanco(String nombreDemoTRANSFOtroBanco) {
		this.nombreDemoTRANSFOtroBanco = nombreDemoTRANSFOtroBanco;
	}

	public String getNombreDemoTRANSFOtroBanco() {
		return nombreDemoTRANSFOtroBanco;
	}

	public void setNombreDemo2FACTORSolclave(String nombreDemo2FACTORSolclave) {
		this.nombreDemo2FACTORSolclave = nombreDemo2FACTORSolclave;
	}

	public String getNombreDemo2FACTORSolclave() {
		return nombreDemo2FACTORSolclave;
	}

	public void setNombreDemo2FACTORActclave(String nombreDemo2FACTORActclave) {
		this.nombreDemo2FACTORActclave = nombreDemo2FACTORActclave;
	}

	public String getNombreDemo2FACTORActclave() {
		return nombreDemo2FACTORActclave;
	}

	public void setNombreDemoOPERACIONESConsulta(String nombreDemoOPERACIONESConsulta) {
		this.nombreDemoOPERACIONESConsulta = nombreDemoOPERACIONESConsulta;
	}

	public String getNombreDemoOPERACIONESConsulta() {
		return nombreDemoOPERACIONESConsulta;
	}

	public void setNombreDemoAFIPGenVEP(String nombreDemoAFIPGenVEP) {
		this.nombreDemoAFIPGenVEP = nombreDemoAFIPGenVEP;
	}

	public String getNombreDemoAFIPGenVEP() {
		return nombreDemoAFIPGenVEP;
	}

	public void setNombreDemoAFIPConsulta(String nombreDemoAFIPConsulta) {
		this.nombreDemoAFIPConsulta = nombreDemoAFIPConsulta;
	}

	public String getNombreDemoAFIPConsulta() {
		return nombreDemoAFIPConsulta;
	}

	public void setNombreDemoAFIPAdhesion(String nombreDemoAFIPAdhesion) {
		this.nombreDemoAFIPAdhesion = nombreDemoAFIPAdhesion;
	}

	public String getNombreDemoAFIPAdhesion() {
		return nombreDemoAFIPAdhesion;
	}

	public void setNombreDemoCONSULTARSERVICIOS(String nombreDemoCONSULTARSERVICIOS) {
		this.nombreDemoCONSULTARSERVICIOS = nombreDemoCONSULTARSERVICIOS;
	}

	public String getNombreDemoCONSULTARSERVICIOS() {
		return nombreDemoCONSULTARSERVICIOS;
	}

	public void setNombreDemoAGENDADEVENCIMIENTOS(String nombreDemoAGENDADEVENCIMIENTOS) {
		this.nombreDemoAGENDADEVENCIMIENTOS = nombreDemoAGENDADEVENCIMIENTOS;
	}

	public String getNombreDemoAGENDADEVENCIMIENTOS() {
		return nombreDemoAGENDADEVENCIMIENTOS;
	}

	public void setNombreDemoCHEQUESPENDIENTESDEACREDITACION(String nombreDemoCHEQUESPENDIENTESDEACREDITACION) {
		this.nombreDemoCHEQUESPENDIENTESDEACREDITACION = nombreDemoCHEQUESPENDIENTESDEACREDITACION;
	}

	public String getNombreDemoCHEQUESPENDIENTESDEACREDITACION() {
		return nombreDemoCHEQUESPENDIENTESDEACREDITACION;
	}

	public void setNombreDemoCHEQUESPROPIOSINGRESADOSPORCAMARA(String nombreDemoCHEQUESPROPIOSINGRESADOSPORCAMARA) {
		this.nombreDemoCHEQUESPROPIOSINGRESADOSPORCAMARA = nombreDemoCHEQUESPROPIOSINGRESADOSPORCAMARA;
	}

	public String getNombreDemoCHEQUESPROPIOSINGRESADOSPORCAMARA() {
		return nombreDemoCHEQUESPROPIOSINGRESADOSPORCAMARA;
	}

	public void setNombreDemoGESVAL(String nombreDemoGESVAL) {
		this.nombreDemoGESVAL = nombreDemoGESVAL;
	}

	public String getNombreDemoGESVAL() {
		return nombreDemoGESVAL;
	}

	public void setNombreDemoCHEQUESPROPIOSRECHAZADOS(String nombreDemoCHEQUESPROPIOSRECHAZADOS) {
		this.nombreDemoCHEQUESPROPIOSRECHAZADOS = nombreDemoCHEQUESPROPIOSRECHAZADOS;
	}

	public String getNombreDemoCHEQUESPROPIOSRECHAZADOS() {
		return nombreDemoCHEQUESPROPIOSRECHAZADOS;
	}

	public void setNombreDemoCHEQUESDE3EROSRECHAZADOS(
			String nombreDemoCHEQUESDE3EROSRECHAZADOS) {
		this.nombreDemoCHEQUESDE3EROSRECHAZADOS = nombreDemoCHEQUESDE3EROSRECHAZADOS;
	}

	public String getNombreDemoCHEQUESDE3EROSRECHAZADOS() {
		return nombreDemoCHEQUESDE3EROSRECHAZADOS;
	}

	public void setNombreDemoOPERACIONESFirmas(String nombreDemoOPERACIONESFirmas) {
		this.nombreDemoOPERACIONESFirmas = nombreDemoOPERACIONESFirmas;
	}

	public String getNombreDemoOPERACIONESFirmas() {
		return nombreDemoOPERACIONESFirmas;
	}
}
