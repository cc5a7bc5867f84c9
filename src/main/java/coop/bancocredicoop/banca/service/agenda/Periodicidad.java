package coop.bancocredicoop.banca.service.agenda;

import java.io.Serializable;
import java.util.Date;

/**
 * Define la interface para las clases que parametrizaran la periodicidad
 */
public interface Periodicidad extends Serializable {

	/**
	 * Pre: el objeto debio ser creado
	 * Post: la implementacion decidira como debera interpretar los valores
	 * @param datosAsociados en el caso de parametrizacion, son los datos asociados con la periodicidad
	 */
	public void setValores(Object datosAsociados);

	/**
	 * Pre: La fecha desde debe ser anterior a la fecha objetivo
	 * Post: creara determinara si la fecha objetivo esta en la periodicidad desde la primera.
	 * @param fechaDesde : la fecha desde donde se calculara la periodicidad.
	 * @param fechaObjetivo : la fecha para determinar si esta comprendida en la periodicidad.
	 * @return true si la fechaObjetivo cae dentro de la periodicidad a partir de la fechaDesde
	 */
	public boolean caeEnPeriodicidad(Date fechaDesde, Date fechaObjetivo);

}
