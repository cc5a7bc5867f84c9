/*
 * Carries an amount and an instalment count for a payment query; both are boxed and null until
 * set, and nothing checks that they are positive.
 */
package coop.bancocredicoop.dto.prestamos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaPosibilidadDePagoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Double importe;
	private Integer cantCuotas;

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	public Integer getCantCuotas() {
		return cantCuotas;
	}

	public void setCantCuotas(Integer cantCuotas) {
		this.cantCuotas = cantCuotas;
	}
}
