/*
 * Pairs an int id with a String descripcion. The pais fields in AvisosViajeTarjetaDTO and
 * EliminarAvisoViajeDTO are also int.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PaisDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so an unset id reads as 0.
	 */
	private int id;

	private String descripcion;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
