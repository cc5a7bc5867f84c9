/*
 * Persistent log entry with getters and setters only, recording the id of the operator being
 * enabled, the id of the operator involved and the enabling date.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class HabilitarOperadorLog implements Persistible {
	private Long id;
	/**
	 * Both operators are held as plain numeric ids, not operator objects, so nothing here checks
	 * that they exist.
	 */
	private Long idOperadorHabilitado;
	private Long idOperadorInvolucrado;
	private Date FechaHabilitacion;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getIdOperadorHabilitado() {
		return idOperadorHabilitado;
	}
	public void setIdOperadorHabilitado(Long idOperador) {
		this.idOperadorHabilitado = idOperador;
	}
	public Long getIdOperadorInvolucrado() {
		return idOperadorInvolucrado;
	}
	public void setIdOperadorInvolucrado(Long idOperadorInvolucrado) {
		this.idOperadorInvolucrado = idOperadorInvolucrado;
	}
	public Date getFechaHabilitacion() {
		return FechaHabilitacion;
	}
	public void setFechaHabilitacion(Date fechaCambioEstado) {
		FechaHabilitacion = fechaCambioEstado;
	}
	
}
