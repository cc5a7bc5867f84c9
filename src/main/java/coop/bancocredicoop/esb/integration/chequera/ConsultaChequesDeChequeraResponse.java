/*
 * Read-only holder of a typed List of RangoCheque, plus boxed Integer and Long fields and two
 * strings. No setters exist, so all fields are null until filled from outside.
 */
package coop.bancocredicoop.esb.integration.chequera;

import java.io.Serializable;
import java.util.List;

public class ConsultaChequesDeChequeraResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored apart from rangos; nothing here keeps it equal to rangos.size().
	 */
	private Integer cantRangosCheques;
	private Long chequesDisponibles;
	private String tipoChequera;
	private Long totalCheques;
	private Long numChequera;
	private String flagContinuacion;
	private List<RangoCheque> rangos;

	public Integer getCantRangosCheques() {
		return cantRangosCheques;
	}

	public Long getChequesDisponibles() {
		return chequesDisponibles;
	}

	public String getTipoChequera() {
		return tipoChequera;
	}

	public Long getTotalCheques() {
		return totalCheques;
	}

	public Long getNumChequera() {
		return numChequera;
	}

	public String getFlagContinuacion() {
		return flagContinuacion;
	}

	public List<RangoCheque> getRangos() {
		return rangos;
	}
}
