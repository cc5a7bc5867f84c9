/*
 * Exposes a Long idSolicitudBaja, null when the field was never populated.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import java.io.Serializable;

public class BajaSocioResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long idSolicitudBaja;

	public Long getIdSolicitudBaja() {
		return idSolicitudBaja;
	}
}
