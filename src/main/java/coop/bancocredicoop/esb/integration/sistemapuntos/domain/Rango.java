/*
 * Read-only Long idRango and nombre pair; ConsultaCatalogo sends idRango as Numeric instead of
 * Long.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.domain;

import java.io.Serializable;

public class Rango implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long idRango;
	private String nombre;

	public Long getIdRango() {
		return idRango;
	}

	public String getNombre() {
		return nombre;
	}
}
