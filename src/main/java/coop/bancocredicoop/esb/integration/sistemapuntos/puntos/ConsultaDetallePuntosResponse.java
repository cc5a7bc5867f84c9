/*
 * Read-only points summary: balance, acumMesAnt, puntosMesCur, puntosCanjeadosMes, puntosAVencer
 * with fechaVencimiento, and a raw movimientos list. No field is computed from another here, so
 * nothing checks balance against the movimientos.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.puntos;

import coop.bancocredicoop.common.domain.date.DateUnit;
import java.io.Serializable;
import java.util.List;

public class ConsultaDetallePuntosResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long acumMesAnt;
	private Long balance;
	private DateUnit fechaVencimiento;
	/**
	 * Raw List: elements come out as Object and need a cast. The Long getters return null when
	 * unset, so unboxing them can throw NullPointerException.
	 */
	private List movimientos;
	private Long puntosAVencer;
	private Long puntosCanjeadosMes;
	private Long puntosMesCur;

	public Long getAcumMesAnt() {
		return acumMesAnt;
	}

	public Long getBalance() {
		return balance;
	}

	public DateUnit getFechaVencimiento() {
		return fechaVencimiento;
	}

	public List getMovimientos() {
		return movimientos;
	}

	public Long getPuntosAVencer() {
		return puntosAVencer;
	}

	public Long getPuntosCanjeadosMes() {
		return puntosCanjeadosMes;
	}

	public Long getPuntosMesCur() {
		return puntosMesCur;
	}
}
