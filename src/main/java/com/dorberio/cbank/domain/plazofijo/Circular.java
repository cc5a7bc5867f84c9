/*
 * Persistible record holding a Long id, a circular text and a leyenda text, read and written only
 * through accessors that apply no checks.
 */
package com.dorberio.cbank.domain.plazofijo;

import coop.bancocredicoop.common.data.Persistible;

public class Circular implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String circular;

	public String getCircular() {
		return circular;
	}

	public void setCircular(String circular) {
		this.circular = circular;
	}

	/**
	 * Free text, stored as given.
	 */
	private String leyenda;

	public String getLeyenda() {
		return leyenda;
	}

	public void setLeyenda(String leyenda) {
		this.leyenda = leyenda;
	}
}
