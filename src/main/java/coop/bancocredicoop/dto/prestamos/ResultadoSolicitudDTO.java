/*
 * Reports a request result: a primitive aprobada flag that defaults to false, plus boxed importe
 * and montoDisponible values that stay null until set and aren't derived from each other.
 */
package coop.bancocredicoop.dto.prestamos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ResultadoSolicitudDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private boolean aprobada;
	private Double importe;
	private Double montoDisponible;

	public boolean isAprobada() {
		return aprobada;
	}

	public void setAprobada(boolean aprobada) {
		this.aprobada = aprobada;
	}

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	public Double getMontoDisponible() {
		return montoDisponible;
	}

	public void setMontoDisponible(Double montoDisponible) {
		this.montoDisponible = montoDisponible;
	}
}
