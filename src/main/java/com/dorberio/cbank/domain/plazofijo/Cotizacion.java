/*
 * Persistible record holding a Long id and one Double value, with accessors and nothing else.
 */
package com.dorberio.cbank.domain.plazofijo;

import coop.bancocredicoop.common.data.Persistible;

public class Cotizacion implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Boxed Double, so an unset value reads as null rather than 0.0.
	 */
	private Double value;

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
}
