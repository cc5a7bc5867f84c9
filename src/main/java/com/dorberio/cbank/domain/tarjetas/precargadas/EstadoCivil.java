/*
 * Persistible record of a civil status, an id and a description, that can also render itself as a
 * map.
 */
package com.dorberio.cbank.domain.tarjetas.precargadas;

import java.util.HashMap;
import coop.bancocredicoop.common.data.Persistible;

public class EstadoCivil implements Persistible {

	/**
	 * Builds a new map on each call with keys "id" and "descripcion"; null fields are put as null
	 * values, so both keys are always present.
	 */
	public HashMap toHashMap() {
		HashMap map = new HashMap();
		map.put("id", id);
		map.put("descripcion", descripcion);
		return map;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
