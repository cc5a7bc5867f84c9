/*
 * Wraps one boxed Double importe that is null until set, so readers must check for null before
 * unboxing.
 */
package coop.bancocredicoop.dto.puntoefectivo;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PuntoEfectivoValoresDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Double importe;

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}
}
