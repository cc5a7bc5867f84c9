/*
 * Wraps a ConsultaCuotificacion payload as the CONSULTA field of a request, alongside IDMSG and
 * FECHA from CabalRequest, with "consulta_cuotificacion" as its fixed TXN_TYPE.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class ConsultaCuotificacionRequest.
 * 
 */
public class ConsultaCuotificacionRequest extends CabalRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The getter and setter pass this reference through unchanged, so the request holds whichever
	 * payload object the caller last set.
	 */
	@JsonProperty("CONSULTA")
	private ConsultaCuotificacion consulta;

	/**
	 * Consulta getter.
	 * 
	 * @return Consulta
	 */
	public ConsultaCuotificacion getConsulta() {
		return consulta;
	}

	/**
	 * Consulta setter.
	 * 
	 * @param consulta
	 *            Consulta
	 */
	public void setConsulta(final ConsultaCuotificacion consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "consulta_cuotificacion";
	}

}
