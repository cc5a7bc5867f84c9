/*
 * Raw-typed rangos and rubros lists come back as lists of Object, so callers cast each element;
 * either may be null when never populated.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.catalogo;

import java.io.Serializable;
import java.util.List;

public class ConsultaCatalogoRangoRubroResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List rangos;
	private List rubros;

	public List getRangos() {
		return rangos;
	}

	public List getRubros() {
		return rubros;
	}
}
