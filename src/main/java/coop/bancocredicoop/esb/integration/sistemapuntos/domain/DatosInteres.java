/*
 * Write-only wrapper for a raw datos list, which Socio carries through setDatosInteres; nothing
 * here reads it.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.domain;

import java.io.Serializable;
import java.util.List;

public class DatosInteres implements Serializable {

	private static final long serialVersionUID = 1L;

	private List datos;

	public void setDatos(List datos) {
		this.datos = datos;
	}
}
