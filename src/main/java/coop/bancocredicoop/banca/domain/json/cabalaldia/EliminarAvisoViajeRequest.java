/*
 * Builds the JSON request that deletes a travel notice: the EliminarAvisoViaje payload goes under
 * CONSULTA, and the overridden getter below adds a fixed TXN_TYPE value naming the operation.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EliminarAvisoViajeRequest extends CabalRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private EliminarAvisoViaje consulta;

	public EliminarAvisoViajeRequest() {

	}

	/**
	 * @return el consulta
	 */
	public EliminarAvisoViaje getConsulta() {
		return consulta;
	}

	/**
	 * @param consulta
	 * el consulta a establecer
	 */
	public void setConsulta(EliminarAvisoViaje consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "eliminar_aviso_viaje";
	}

}
