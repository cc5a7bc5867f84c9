/*
 * Wraps the millas query result in one InfoConsultaMillas object, read through getInfo and never
 * assigned in this class.
 */
package coop.bancocredicoop.esb.integration.aerolineas;

import java.io.Serializable;

public class ConsultaMillasAerolineasPlusResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private InfoConsultaMillas info;

	public InfoConsultaMillas getInfo() {
		return info;
	}
}
