package coop.bancocredicoop.banca.service.agenda;

import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

/**
 * Implementa la periodicidad siempre para la generacion de agendas
 */
public class PeriodicidadSiempre implements Periodicidad {

	/**
	 * Determina que la fechaObjetivo cae dentro de los 3 dias a partir de la fechaDesde
	 * @see coop.bancocredicoop.banca.service.agenda.Periodicidad#caeEnPeriodicidad(java.util.Date, java.util.Date)
	 */
	public boolean caeEnPeriodicidad(Date fechaDesde, Date fechaObjetivo) {
		boolean cae = false;

		// Order matters: the objetivo date is subtracted from the desde date, so a target before
		// the start gives a negative count and falls outside the window.
		long dias = DateUtils.subtract(fechaObjetivo, fechaDesde);
		// Days 0 through 3 inclusive count, so four days in all, with no further per-day
		// condition.
		if ((dias >= 0) && (dias <= 3)) {
			cae = true;
		}

		return cae;
	}

	/**
	 * Esta periodicidad no necesita valores para instanciar el objeto de periodicidad
	 */
	public void setValores(Object datosAsociados) {
	}

}
