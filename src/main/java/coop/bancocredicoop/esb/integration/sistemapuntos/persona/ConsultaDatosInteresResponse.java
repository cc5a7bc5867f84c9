/*
 * Raw datosInteres list whose elements reach callers as plain Object, so each needs a cast; null
 * if never populated.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import java.io.Serializable;
import java.util.List;

public class ConsultaDatosInteresResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List datosInteres;

	public List getDatosInteres() {
		return datosInteres;
	}
}
