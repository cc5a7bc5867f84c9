/*
 * Request that lists virtual cards, sending an IdentificacionCuenta under CONSULTA; it has the
 * same payload type as ListarTarjetasRequest and differs only in its TXN_TYPE literal.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ListarTarjetaVirtualRequest extends CabalRequest {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private IdentificacionCuenta consulta;


	public ListarTarjetaVirtualRequest() {

	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "lista_tarjetas_virtuales";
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

}
