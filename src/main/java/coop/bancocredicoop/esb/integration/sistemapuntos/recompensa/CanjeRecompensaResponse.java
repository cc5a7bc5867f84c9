/*
 * Read-only result with a Long nuevoSaldo and two raw lists, recompensasDisponibles and
 * recompensasNoDisponibles; elements come back as Object, and any field may be null if never
 * populated.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.recompensa;

import java.io.Serializable;
import java.util.List;

public class CanjeRecompensaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long nuevoSaldo;
	private List recompensasDisponibles;
	private List recompensasNoDisponibles;

	public Long getNuevoSaldo() {
		return nuevoSaldo;
	}

	public List getRecompensasDisponibles() {
		return recompensasDisponibles;
	}

	public List getRecompensasNoDisponibles() {
		return recompensasNoDisponibles;
	}
}
