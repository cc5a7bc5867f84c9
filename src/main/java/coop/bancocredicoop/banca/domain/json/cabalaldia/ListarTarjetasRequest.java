/*
 * Request that lists cards: an IdentificacionCuenta under CONSULTA plus the fixed lista_tarjetas
 * TXN_TYPE. Only that literal separates it from ListarTarjetaVirtualRequest, so the two keep
 * distinct values.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ListarTarjetasRequest extends CabalRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private IdentificacionCuenta consulta;

	public ListarTarjetasRequest() {

	}

	/**
	 * @return el consulta
	 */
	public IdentificacionCuenta getConsulta() {
		return consulta;
	}

	/**
	 * @param consulta
	 * el consulta a establecer
	 */
	public void setConsulta(IdentificacionCuenta consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "lista_tarjetas";
	}

}
