/*
 * Extends CabalResponse, so a parsed reply exposes the response code, description, IDMSG and
 * FECHA, plus the DEBITOSAUTOMATICOS value mapped into a single DebitoAutomatico.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class ConsultaDebitosAutomaticosResponse.
 * 
 */
public class ConsultaDebitosAutomaticosResponse extends CabalResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Jackson binds the DEBITOSAUTOMATICOS value into this one object. The field stays null when
	 * the reply omits that key.
	 */
	@JsonProperty("DEBITOSAUTOMATICOS")
	private DebitoAutomatico debitosAuotaticos;

	/**
	 * Debitos Auotaticos getter.
	 * 
	 * @return
	 */
	public DebitoAutomatico getDebitosAuotaticos() {
		return debitosAuotaticos;
	}

	/**
	 * Debitos Automaticos setter.
	 * 
	 * @param debitosAuotaticos
	 */
	public void setDebitosAuotaticos(DebitoAutomatico debitosAuotaticos) {
		this.debitosAuotaticos = debitosAuotaticos;
	}

}
