/*
 * Mutable bean for one check state: an id plus a code and a description, set and read through
 * plain accessors.
 */
package com.dorberio.cbank.domain.diferidos;

import coop.bancocredicoop.common.api.dtoInterfaces.CommonDif;
import coop.bancocredicoop.common.data.Persistible;

/**
 * A state a deferred-payment check can be in: its code and description.
 */
public class EstadoCheque implements Persistible, CommonDif {

	/**
	 * Stays null until setId is called; no setter checks or trims its value, so nulls pass through
	 * as given.
	 */
	private Long id;
	private String codigo;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
