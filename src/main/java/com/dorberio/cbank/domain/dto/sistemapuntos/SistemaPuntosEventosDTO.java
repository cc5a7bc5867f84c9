/*
 * Holds idAdherente, operatoria, fecha and cantidad, with accessors only.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.sql.Date;

public class SistemaPuntosEventosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integers: idAdherente and cantidad may be null, and unboxing a null throws.
	 */
	private Integer idAdherente;

	private String operatoria;

	/**
	 * fecha is a java.sql.Date, not a java.util.Date, so a java.util.Date must be converted first,
	 * for example with new java.sql.Date(d.getTime()).
	 */
	private Date fecha;

	private Integer cantidad;

	public Integer getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(Integer idAdherente) {
		this.idAdherente = idAdherente;
	}

	public String getOperatoria() {
		return operatoria;
	}

	public void setOperatoria(String operatoria) {
		this.operatoria = operatoria;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public Integer getCantidad() {
		return cantidad;
	}

	public void setCantidad(Integer cantidad) {
		this.cantidad = cantidad;
	}
}
