/*
 * Single-field envelope around GenerarSolicitudCompraDivisaReturn; callers unwrap it through the
 * getter, which yields null if nothing was deserialized into it.
 */
package coop.bancocredicoop.esb.integration.afip.dolar;

import java.io.Serializable;

public class GenerarSolicitudV23Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private GenerarSolicitudCompraDivisaReturn generarSolicitudCompraDivisaReturn;

	public GenerarSolicitudCompraDivisaReturn getGenerarSolicitudCompraDivisaReturn() {
		return generarSolicitudCompraDivisaReturn;
	}
}
