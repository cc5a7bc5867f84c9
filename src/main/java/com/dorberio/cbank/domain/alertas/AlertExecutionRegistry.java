/*
 * Persistent record of one run of an alert type: its TipoAlerta and the start and end dates of the
 * run. The one-argument constructor sets only the type; the dates stay null until their setters
 * fill them.
 */
package com.dorberio.cbank.domain.alertas;

import java.util.Date;
import coop.bancocredicoop.common.data.Persistible;

public class AlertExecutionRegistry implements Persistible {

	private TipoAlerta tipoAlerta;

	public AlertExecutionRegistry() {
	}

	/**
	 * A run of the given alert type.
	 */
	public AlertExecutionRegistry(TipoAlerta tipoAlerta) {
		this.tipoAlerta = tipoAlerta;
	}

	public TipoAlerta getTipoAlerta() {
		return tipoAlerta;
	}

	public void setTipoAlerta(TipoAlerta tipoAlerta) {
		this.tipoAlerta = tipoAlerta;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The Date is kept by reference, not copied, so changing the passed object afterwards also
	 * changes this record.
	 */
	private Date fechaInicioEjecucion;

	public Date getFechaInicioEjecucion() {
		return fechaInicioEjecucion;
	}

	public void setFechaInicioEjecucion(Date fechaInicioEjecucion) {
		this.fechaInicioEjecucion = fechaInicioEjecucion;
	}

	/**
	 * This stays null until the run is given an end date.
	 */
	private Date fechaFinEjecucion;

	public Date getFechaFinEjecucion() {
		return fechaFinEjecucion;
	}

	public void setFechaFinEjecucion(Date fechaFinEjecucion) {
		this.fechaFinEjecucion = fechaFinEjecucion;
	}
}
