/*
 * Request that lists rubros: a PAN object is sent under CONSULTA, the same type
 * EliminarTarjetaVirtualRequest sends under AVISO, and TXN_TYPE is fixed to listar_rubros.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ListarRubrosRequest extends CabalRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private PAN consulta;

	public ListarRubrosRequest() {

	}

	/**
	 * @return el consulta
	 */
	public PAN getConsulta() {
		return consulta;
	}

	/**
	 * @param consulta
	 * el consulta a establecer
	 */
	public void setConsulta(PAN consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "listar_rubros";
	}

}
