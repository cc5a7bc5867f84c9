/*
 * Reply listing installment plans: CUOTIFICACIONES becomes a list of DetalleCuotificacion, whose
 * amounts, counts and dates all arrive as strings, so callers parse them themselves.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ListarCuotificacionResponse extends CabalResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Null, not empty, when the key is absent.
	 */
	@JsonProperty("CUOTIFICACIONES")
	private List<DetalleCuotificacion> cuotificaciones;

	public ListarCuotificacionResponse() {

	}

	/**
	 * @return el cuotificaciones
	 */
	public List<DetalleCuotificacion> getCuotificaciones() {
		return cuotificaciones;
	}

	/**
	 * @param cuotificaciones
	 * el lista de cuotificaciones a establecer
	 */
	public void setCuotificaciones(List<DetalleCuotificacion> cuotificaciones) {
		this.cuotificaciones = cuotificaciones;
	}

}
