/*
 * Read-only record of three boxed Long values, a DateUnit and a string; with no setters, each
 * field is null until filled from outside the class.
 */
package coop.bancocredicoop.esb.integration.chequera;

import coop.bancocredicoop.common.domain.date.DateUnit;
import java.io.Serializable;

public class Chequera implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so unboxing it while unset throws NullPointerException.
	 */
	private Long chequesDisponibles;
	private DateUnit fechaAlta;
	private Long numChequera;
	private String tipoChequera;
	private Long totalCheques;

	public Long getChequesDisponibles() {
		return chequesDisponibles;
	}

	public DateUnit getFechaAlta() {
		return fechaAlta;
	}

	public Long getNumChequera() {
		return numChequera;
	}

	public String getTipoChequera() {
		return tipoChequera;
	}

	public Long getTotalCheques() {
		return totalCheques;
	}
}
