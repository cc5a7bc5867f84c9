/*
 * Carries a ConsultaDebitosAutomaticos payload (account, component and a from/to date pair) under
 * CONSULTA. IDMSG and FECHA are inherited, and "consulta_debitos_automaticos" is the constant
 * TXN_TYPE.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class ConsultaDebitosAutomaticosRequest.
 * 
 */
public class ConsultaDebitosAutomaticosRequest extends CabalRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The payload's date fields are plain strings that are sent as given, so callers must format
	 * them before setting.
	 */
	@JsonProperty("CONSULTA")
	private ConsultaDebitosAutomaticos consulta;

	/**
	 * Consulta getter
	 * 
	 * @return
	 */
	public ConsultaDebitosAutomaticos getConsulta() {
		return consulta;
	}

	/**
	 * Consulta setter.
	 * 
	 * @param consulta
	 */
	public void setConsulta(ConsultaDebitosAutomaticos consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "consulta_debitos_automaticos";
	}

}
