/*
 * Request that lists limits: a ListarLimites payload travels under CONSULTA, and getTXN_TYPE
 * contributes the operation name listar_limites.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListarLimitesRequest extends CabalRequest {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private ListarLimites consulta;

	public ListarLimitesRequest() {

	}

	/**
	 * @return el consulta
	 */
	public ListarLimites getConsulta() {
		return consulta;
	}

	/**
	 * @param consulta
	 * el consulta a establecer
	 */
	public void setConsulta(ListarLimites consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "listar_limites";
	}

}
