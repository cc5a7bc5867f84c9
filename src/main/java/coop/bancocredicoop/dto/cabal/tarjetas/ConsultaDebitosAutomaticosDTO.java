/*
 * Pairs a cuenta with a componente, the same two primitive fields as ListarAvisosViajeDTO.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaDebitosAutomaticosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are primitives and read as 0 when never set.
	 */
	private long cuenta;

	private int componente;

	public long getCuenta() {
		return cuenta;
	}

	public void setCuenta(long cuenta) {
		this.cuenta = cuenta;
	}

	public int getComponente() {
		return componente;
	}

	public void setComponente(int componente) {
		this.componente = componente;
	}
}
