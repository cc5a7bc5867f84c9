/*
 * Persistent record, with plain getters and setters and no logic, of an adherent's id, the date of
 * its last request and a request count.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class AdherentePedidoMail implements Persistible {

	private Long id;
	/**
	 * Holds the adherent's numeric id rather than a reference to an adherent object.
	 */
	private Long adherente;
	private Date fechaUltimaSolicitud;
	private Integer cantidadSolicitudes;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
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
