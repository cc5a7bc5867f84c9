/*
 * Describes daily limits for one operation type: limit ids, the operation type, a component code,
 * and daily amounts in pesos and in dollars, each with its own currency code. Every value is a
 * String, so amounts are kept as text and nothing here parses or validates them.
 */
package com.dorberio.cbank.domain.dto.limites;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class LimiteOperacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String limiteIds;
	private String tipoOperacion;
	private String limiteDiarioPesos;
	private String limiteDiarioDolar;
	private String codComponente;
	private String codMonedaPesos;
	private String codMonedaDolar;

	/**
	 * Starts every text field as an empty string rather than null and sets the two currency codes
	 * to "ARG" and "USD". Getters therefore return null only after a setter has stored null.
	 */
	public LimiteOperacionDTO() {
		limiteIds = "";
		tipoOperacion = "";
		limiteDiarioPesos = "";
		limiteDiarioDolar = "";
		codComponente = "";
		codMonedaPesos = "ARG";
		codMonedaDolar = "USD";
	}

	public String getLimiteIds() {
		return limiteIds;
	}

	/**
	 * Despite the singular parameter name, the value replaces the whole limiteIds string.
	 */
	public void setLimiteIds(String limiteId) {
		this.limiteIds = limiteId;
	}

	public String getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public String getLimiteDiarioPesos() {
		return limiteDiarioPesos;
	}

	public void setLimiteDiarioPesos(String limiteDiarioPesos) {
		this.limiteDiarioPesos = limiteDiarioPesos;
	}

	public String getLimiteDiarioDolar() {
		return limiteDiarioDolar;
	}

	public void setLimiteDiarioDolar(String limiteDiarioDolar) {
		this.limiteDiarioDolar = limiteDiarioDolar;
	}

	public String getCodComponente() {
		return codComponente;
	}

	public void setCodComponente(String codComponente) {
		this.codComponente = codComponente;
	}

	public String getCodMonedaPesos() {
		return codMonedaPesos;
	}

	public void setCodMonedaPesos(String codMonedaPesos) {
		this.codMonedaPesos = codMonedaPesos;
	}

	public String getCodMonedaDolar() {
		return codMonedaDolar;
	}

	public void setCodMonedaDolar(String codMonedaDolar) {
		this.codMonedaDolar = codMonedaDolar;
	}

}
