package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class ConsultaCuotificacionResponse.
 * 
 */
public class ConsultaCuotificacionResponse extends CabalResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the calculation under CONSULTACUOTIFICACION next to the inherited response code
	 * fields.
	 */
	@JsonProperty("CONSULTACUOTIFICACION")
	private CalculoCuotificacion consultaCuotificacion;

	/**
	 * Consulta cuotificacion getter.
	 * 
	 * @return Consulta cuotificacion
	 */
	public CalculoCuotificacion getConsultaCuotificacion() {
		return consultaCuotificacion;
	}

	/**
	 * Consulta cuotificacion setter.
	 * 
	 * @param consultaCuotificacion
	 *            Consulta cuotificacion
	 */
	public void setConsultaCuotificacion(final CalculoCuotificacion consultaCuotificacion) {
		this.consultaCuotificacion = consultaCuotificacion;
	}

}
