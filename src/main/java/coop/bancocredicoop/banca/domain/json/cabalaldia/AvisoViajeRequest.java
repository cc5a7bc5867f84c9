/*
 * Wraps an AvisoViaje payload for sending: the IDMSG and FECHA fields come from CabalRequest, the
 * payload is written under CONSULTA, and TXN_TYPE is the constant "aviso_viaje".
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class AvisoViajeRequest.
 * 
 */
public class AvisoViajeRequest extends CabalRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private AvisoViaje consulta;

	/**
	 * Consulta getter.
	 * 
	 * @return Consulta
	 */
	public AvisoViaje getConsulta() {
		return consulta;
	}

	/**
	 * Consulta setter.
	 * 
	 * @param consulta
	 *            Consulta
	 */
	public void setConsulta(final AvisoViaje consulta) {
		this.consulta = consulta;
	}

	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		// TXN_TYPE is produced by this getter, not stored in a field, so every instance serializes
		// the same value and there is no setter to change it.
		return "aviso_viaje";
	}

}
