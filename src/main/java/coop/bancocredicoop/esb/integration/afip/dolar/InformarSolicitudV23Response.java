/*
 * Single-field envelope around InformarSolicitudCompraDivisaReturn, read through one getter that
 * yields null when the wrapped value was never set.
 */
package coop.bancocredicoop.esb.integration.afip.dolar;

import java.io.Serializable;

public class InformarSolicitudV23Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private InformarSolicitudCompraDivisaReturn informarSolicitudCompraDivisaReturn;

	public InformarSolicitudCompraDivisaReturn getInformarSolicitudCompraDivisaReturn() {
		return informarSolicitudCompraDivisaReturn;
	}
}
