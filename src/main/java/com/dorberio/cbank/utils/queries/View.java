/*
 * Persistible entity that holds only an id and a creation timestamp, each reached through a plain
 * getter and setter.
 */
package com.dorberio.cbank.utils.queries;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class View implements Persistible{

	private Long id;

	private Date fechaCreacion;

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(Date fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
