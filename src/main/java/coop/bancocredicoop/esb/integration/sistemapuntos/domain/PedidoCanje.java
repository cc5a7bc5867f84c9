/*
 * Read-only cantidad, idRecompensa and nombre, all nullable; the Integer idRecompensa here differs
 * from the Long and String ids used by the two Recompensa classes.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.domain;

import java.io.Serializable;

public class PedidoCanje implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cantidad;
	private Integer idRecompensa;
	private String nombre;

	public Integer getCantidad() {
		return cantidad;
	}

	public Integer getIdRecompensa() {
		return idRecompensa;
	}

	public String getNombre() {
		return nombre;
	}
}
