package com.dorberio.cbank.domain;

import coop.bancocredicoop.common.data.Persistible;

/**
 * Base of the persistent domain classes identified by a generated Long id.
 */
public abstract class DomainObject implements Persistible {

	/**
	 * Null until set; this class never assigns it.
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
