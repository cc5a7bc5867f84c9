/*
 * Request for account information: a Cuenta payload under CONSULTA plus the fixed
 * informacion_cuenta transaction type.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are dropped from the JSON, so an unset consulta produces no CONSULTA key rather than
 * CONSULTA: null.
 */
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class InformacionCuentaRequest extends CabalRequest {

	private static final long serialVersionUID = 1L;
	@JsonProperty("CONSULTA")
	private Cuenta consulta;

	public InformacionCuentaRequest() {

	}

	/**
	 * @return el consulta
	 */
	public Cuenta getConsulta() {
		return consulta;
	}

	/**
	 * @param consulta
	 * el consulta a establecer
	 */
	public void setConsulta(Cuenta consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "informacion_cuenta";
	}

}
