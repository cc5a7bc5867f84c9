/*
 * Transfer object holding an adherente Long, the Date of the latest request and an Integer request
 * count; nothing here updates the count and the date together.
 */
package coop.bancocredicoop.dto.banca.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class AdherentePedidoMailCelularDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long adherente;

	private Date fechaUltimaSolicitud;

	/**
	 * Boxed Integer, null until set, so getCantidadSolicitudes() + 1 on a fresh object throws
	 * NullPointerException.
	 */
	private Integer cantidadSolicitudes;

	public Long getAdherente() {
		return adherente;
	}

	public void setAdherente(Long adherente) {
		this.adherente = adherente;
	}

	public Date getFechaUltimaSolicitud() {
		return fechaUltimaSolicitud;
	}

	public void setFechaUltimaSolicitud(Date fechaUltimaSolicitud) {
		this.fechaUltimaSolicitud = fechaUltimaSolicitud;
	}

	public Integer getCantidadSolicitudes() {
		return cantidadSolicitudes;
	}

	public void setCantidadSolicitudes(Integer cantidadSolicitudes) {
		this.cantidadSolicitudes = cantidadSolicitudes;
	}
}
