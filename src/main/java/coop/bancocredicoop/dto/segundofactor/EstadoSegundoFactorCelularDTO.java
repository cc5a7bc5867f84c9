/*
 * Records one state entry: a Date, a boxed id, the involved operator as a string and a
 * TipoEstadoDTO. SegundoFactorCelularDTO keeps a list of these and a separate last one.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.estados.TipoEstadoDTO;

import java.util.Date;

public class EstadoSegundoFactorCelularDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * java.util.Date is mutable and held by reference, so changing the Date passed to setFecha
	 * afterwards also changes this entry.
	 */
	private Date fecha;
	private Long id;
	private String operadorInvolucrado;
	private TipoEstadoDTO tipoEstado;

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOperadorInvolucrado() {
		return operadorInvolucrado;
	}

	public void setOperadorInvolucrado(String operadorInvolucrado) {
		this.operadorInvolucrado = operadorInvolucrado;
	}

	public TipoEstadoDTO getTipoEstado() {
		return tipoEstado;
	}

	public void setTipoEstado(TipoEstadoDTO tipoEstado) {
		this.tipoEstado = tipoEstado;
	}
}
