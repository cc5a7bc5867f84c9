/*
 * Carries the data needed to change an adherent's package: the adherent's type, identifiers,
 * document data and company name, the current package, the new package, two more package ids
 * labeled Individuo and BiEmpresa, and a session id. It is a plain bean with no validation, and
 * nothing ties the package ids to one another. The numeric fields are Long wrappers, so unset
 * values read as null rather than 0.
 */
package coop.bancocredicoop.dto.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ModificacionPaqueteAdherenteDTO implements DataTransferObject {
	/**
	 * All the fields except serialVersionUID are package-private, so code in the same package can
	 * set them directly without calling the setters.
	 */
	Long tipoAdherente;

	String nombreTipoAdherente;

	String nombrePaqueteActual;

	Long idPaqueteActual;

	/**
	 * Is set on its own; nothing here checks that it differs from idPaqueteActual.
	 */
	Long idPaqueteNuevo;

	Long idPaqueteIndividuo;

	Long idPaqueteBiEmpresa;

	Long idAdh;

	/**
	 * Is kept as a String, unlike idAdh, which is a Long.
	 */
	String idMFAdh;

	String tipoDocAdh;

	String nroDocAdh;

	String emiDocAdh;

	String razonSocialAdh;

	/**
	 * Is stored as given; nothing here checks it.
	 */
	String sessionId;

	private static final long serialVersionUID = 1654051015087506178L;

	public Long getTipoAdherente() {
		return this.tipoAdherente;
	}

	public void setTipoAdherente(Long tipoAdherente) {
		this.tipoAdherente = tipoAdherente;
	}

	public String getNombreTipoAdherente() {
		return this.nombreTipoAdherente;
	}

	public void setNombreTipoAdherente(String nombreTipoAdherente) {
		this.nombreTipoAdherente = nombreTipoAdherente;
	}

	public String getNombrePaqueteActual() {
		return this.nombrePaqueteActual;
	}

	public void setNombrePaqueteActual(String nombrePaqueteActual) {
		this.nombrePaqueteActual = nombrePaqueteActual;
	}

	public Long getIdPaqueteActual() {
		return this.idPaqueteActual;
	}

	public void setIdPaqueteActual(Long idPaqueteActual) {
		this.idPaqueteActual = idPaqueteActual;
	}

	public Long getIdPaqueteIndividuo() {
		return this.idPaqueteIndividuo;
	}

	public void setIdPaqueteIndividuo(Long idPaqueteIndividuo) {
		this.idPaqueteIndividuo = idPaqueteIndividuo;
	}

	public Long getIdPaqueteBiEmpresa() {
		return this.idPaqueteBiEmpresa;
	}

	public void setIdPaqueteBiEmpresa(Long idPaqueteBiEmpresa) {
		this.idPaqueteBiEmpresa = idPaqueteBiEmpresa;
	}

	public Long getIdAdh() {
		return this.idAdh;
	}

	public void setIdAdh(Long idAdh) {
		this.idAdh = idAdh;
	}

	public String getTipoDocAdh() {
		return this.tipoDocAdh;
	}

	public void setTipoDocAdh(String tipoDocAdh) {
		this.tipoDocAdh = tipoDocAdh;
	}

	public String getNroDocAdh() {
		return this.nroDocAdh;
	}

	public void setNroDocAdh(String nroDocAdh) {
		this.nroDocAdh = nroDocAdh;
	}

	public String getEmiDocAdh() {
		return this.emiDocAdh;
	}

	public void setEmiDocAdh(String emiDocAdh) {
		this.emiDocAdh = emiDocAdh;
	}

	public String getRazonSocialAdh() {
		return this.razonSocialAdh;
	}

	public void setRazonSocialAdh(String razonSocialAdh) {
		this.razonSocialAdh = razonSocialAdh;
	}

	public Long getIdPaqueteNuevo() {
		return this.idPaqueteNuevo;
	}

	public void setIdPaqueteNuevo(Long idPaqueteNuevo) {
		this.idPaqueteNuevo = idPaqueteNuevo;
	}

	public String getIdMFAdh() {
		return this.idMFAdh;
	}

	public void setIdMFAdh(String idMFAdh) {
		this.idMFAdh = idMFAdh;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
