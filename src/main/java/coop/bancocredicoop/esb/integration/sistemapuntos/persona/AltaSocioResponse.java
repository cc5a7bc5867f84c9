/*
 * Exposes only a Long nroCuentaPuntos, null if the field was never populated.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import java.io.Serializable;

public class AltaSocioResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long nroCuentaPuntos;

	public Long getNroCuentaPuntos() {
		return nroCuentaPuntos;
	}
}
