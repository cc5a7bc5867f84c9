/*
 * Holds a raw recompensas list; elements come out as Object and need a cast, and the getter
 * returns null if unset.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.catalogo;

import java.io.Serializable;
import java.util.List;

public class ConsultaCatalogoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List recompensas;

	public List getRecompensas() {
		return recompensas;
	}
}
