/*
 * Request that lists travel notices; the ListarAvisosViaje payload (account number and component)
 * goes under CONSULTA, and the TXN_TYPE getter supplies the lista_avisos_viaje operation name.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ListarAvisosViajeRequest extends CabalRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private ListarAvisosViaje consulta;

	public ListarAvisosViajeRequest() {

	}

	/**
	 * @return el consulta
	 */
	public ListarAvisosViaje getConsulta() {
		return consulta;
	}

	/**
	 * @param consulta
	 * el consulta a establecer
	 */
	public void setConsulta(ListarAvisosViaje consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "lista_avisos_viaje";
	}

}
