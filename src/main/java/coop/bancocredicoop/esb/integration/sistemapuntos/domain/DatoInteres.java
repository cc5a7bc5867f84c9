/*
 * Read-only descripcion and String idDatoInteres pair; no code here assigns them, so both getters
 * return null unless populated externally.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.domain;

import java.io.Serializable;

public class DatoInteres implements Serializable {

	private static final long serialVersionUID = 1L;

	private String descripcion;
	private String idDatoInteres;

	public String getDescripcion() {
		return descripcion;
	}

	public String getIdDatoInteres() {
		return idDatoInteres;
	}
}
