/*
 * Carries a BloqueoRubro payload under CONSULTA, together with the IDMSG and FECHA fields
 * inherited from CabalRequest, and reports the fixed transaction type "setear_rubros".
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class BloqueoRubroRequest.
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BloqueoRubroRequest extends CabalRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With NON_NULL inclusion on this class, a null payload leaves the CONSULTA key out of the
	 * JSON instead of writing it as null.
	 */
	@JsonProperty("CONSULTA")
	private BloqueoRubro consulta;

	/**
	 * Consulta getter
	 * 
	 * @return
	 */
	public BloqueoRubro getConsulta() {
		return consulta;
	}

	/**
	 * Consulta setter
	 * 
	 * @param consulta
	 */
	public void setConsulta(BloqueoRubro consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "setear_rubros";
	}

}
