/*
 * Read-only Long idRubro and nombre pair, mirroring Rango; both getters return null unless the
 * fields are filled externally.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.domain;

import java.io.Serializable;

public class Rubro implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long idRubro;
	private String nombre;

	public Long getIdRubro() {
		return idRubro;
	}

	public String getNombre() {
		return nombre;
	}
}
