/*
 * Wraps the status query result in one InfoConsultaEstado object. It is read only through getInfo,
 * which returns null if the field was never filled.
 */
package coop.bancocredicoop.esb.integration.aerolineas;

import java.io.Serializable;

public class ConsultaEstadoAerolineasPlusResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private InfoConsultaEstado info;

	public InfoConsultaEstado getInfo() {
		return info;
	}
}
