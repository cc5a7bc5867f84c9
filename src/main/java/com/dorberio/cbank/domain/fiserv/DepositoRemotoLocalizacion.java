/*
 * A Persistible pair of a Long id and a nombre string, with accessors only.
 */
package com.dorberio.cbank.domain.fiserv;

import coop.bancocredicoop.common.data.Persistible;

public class DepositoRemotoLocalizacion implements Persistible {

	/**
	 * Boxed, so it stays null until an id is set.
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
