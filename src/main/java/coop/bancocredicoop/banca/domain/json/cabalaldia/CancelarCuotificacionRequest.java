/*
 * Sends a CancelarCuotificacion payload under CONSULTA with the inherited IDMSG and FECHA, tagged
 * with the constant transaction type "cancelar_cuotificacion".
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The Class CancelarCuotificacionRequest.
 * 
 */
public class CancelarCuotificacionRequest extends CabalRequest {
	private static final long serialVersionUID = 1L;

	@JsonProperty("CONSULTA")
	private CancelarCuotificacion consulta;

	/**
	 * Implementing the abstract getter supplies TXN_TYPE. The annotation sets the JSON key, and
	 * the value never varies between instances.
	 */
	@Override
	@JsonProperty("TXN_TYPE")
	public String getTXN_TYPE() {
		return "cancelar_cuotificacion";
	}

	/**
	 * Consulta getter.
	 * 
	 * @return Consulta
	 */
	public CancelarCuotificacion getConsulta() {
		return consulta;
	}

	/**
	 * Consulta setter.
	 * 
	 * @param consulta
	 *            Consulta
	 */
	public void setConsulta(final CancelarCuotificacion consulta) {
		this.consulta = consulta;
	}

}
