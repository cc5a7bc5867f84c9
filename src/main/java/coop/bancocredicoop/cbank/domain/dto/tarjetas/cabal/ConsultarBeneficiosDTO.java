/*
 * A serializable bean that holds a period as text together with one debit-card figure and one
 * credit-card figure. Both figures are boxed Double, so either may be null when unset, and setters
 * store values unchecked.
 */
package coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultarBeneficiosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String periodo;
	private Double tarjetaDebito;
	private Double tarjetaCredito;

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public Double getTarjetaDebito() {
		return tarjetaDebito;
	}

	public void setTarjetaDebito(Double tarjetaDebito) {
		this.tarjetaDebito = tarjetaDebito;
	}

	public Double getTarjetaCredito() {
		return tarjetaCredito;
	}

	public void setTarjetaCredito(Double tarjetaCredito) {
		this.tarjetaCredito = tarjetaCredito;
	}
}
