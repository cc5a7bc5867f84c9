/*
 * Pairs a String id with a descripcion for one operation class entry; the id is text, not a
 * number.
 */
package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ClaseDeOperacionTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String descripcion;
	private String id;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
