/*
 * Read-only holder of a DateUnit, a boxed Double saldo and two strings; nothing in the class
 * assigns them, so each starts null.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cheque;

import coop.bancocredicoop.common.domain.date.DateUnit;
import java.io.Serializable;

public class ChequeIngresadoPorCamaraResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaAcreditacion;
	/**
	 * Boxed Double: unboxing it while unset throws NullPointerException.
	 */
	private Double saldo;
	private String numeroCheque;
	private String origenCheque;

	public DateUnit getFechaAcreditacion() {
		return fechaAcreditacion;
	}

	public Double getSaldo() {
		return saldo;
	}

	public String getNumeroCheque() {
		return numeroCheque;
	}

	public String getOrigenCheque() {
		return origenCheque;
	}
}
