/*
 * Wraps a Cuotificacion payload (card number, amount, installments, CVV2, expiry and merchant)
 * under CONSULTA with IDMSG and FECHA, and declares "cuotificacion" as its fixed TXN_TYPE.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class CuotificacionRequest.
 * 
 */
public class CuotificacionRequest extends CabalRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private Cuotificacion consulta;

	/**
	 * Consulta getter.
	 * 
	 * @return Consulta
	 */
	public Cuotificacion getConsulta() {
		return consulta;
	}

	/**
	 * Consulta setter.
	 * 
	 * @param consulta
	 *            Consulta
	 */
	public void setConsulta(final Cuotificacion consulta) {
		this.consulta = consulta;
	}

	/**
	 * This string is the only thing that sets this request's type apart from the other
	 * CabalRequest subclasses.
	 */
	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "cuotificacion";
	}

}
