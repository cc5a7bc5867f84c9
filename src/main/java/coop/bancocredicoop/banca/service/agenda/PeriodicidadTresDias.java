package coop.bancocredicoop.banca.service.agenda;

import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

/**
 * Implementa la periodicidad en los proximos tres dias para la generacion de agendas
 */
public class PeriodicidadTresDias implements Periodicidad {

	/**
	 * Stays null until setValores runs; a check that reaches the index lookup before then fails.
	 */
	private boolean[] valorPeriodicidad;

	/**
	 * Determina que la fechaObjetivo cae dentro de los 3 dias a partir de la fechaDesde
	 * @see coop.bancocredicoop.banca.service.agenda.Periodicidad#caeEnPeriodicidad(java.util.Date, java.util.Date)
	 */
	public boolean caeEnPeriodicidad(Date fechaDesde, Date fechaObjetivo) {
		boolean cae = false;

		// A target before fechaDesde gives a negative count and is rejected before any array index
		// is read.
		long dias = DateUtils.subtract(fechaObjetivo, fechaDesde);
		if ((dias >= 0) && (dias <= 3)) {
			// The day count picks the slot, e.g. two days apart reads index 2; the array needs at
			// least four entries.
			cae = valorPeriodicidad[new Long(dias).intValue()];
		}

		return cae;
	}

	/**
	 * Los datos asociados son un areglo de 4 booleanos de posicion 0-3 d ellos 0 = dia de hoy, 3 3er dia siguiente
	 */
	public void setValores(Object datosAsociados) {
		// The caller's array is kept as given, so later changes to it change the result.
		valorPeriodicidad = (boolean[]) datosAsociados;

	}

}
