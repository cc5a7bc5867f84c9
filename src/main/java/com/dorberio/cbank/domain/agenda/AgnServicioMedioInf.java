/*
 * Joins a service, an information medium and a periodicity type under one id. It holds object
 * references rather than ids, so getServicio returns the same AgnServicio instance that was set.
 */
package com.dorberio.cbank.domain.agenda;

import coop.bancocredicoop.common.data.Persistible;

/**
 * No constructor is declared, so the default one leaves id and all three references null until
 * they are set.
 */
public class AgnServicioMedioInf implements Persistible{
	private Long id;
	private AgnServicio servicio;
	private AgnMedioInformacion medioInformacion;
	private AgnTipoPeriodicidad tipoPeriodicidad;
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public AgnMedioInformacion getMedioInformacion() {
		return medioInformacion;
	}
	
	public void setMedioInformacion(AgnMedioInformacion medioInformacion) {
		this.medioInformacion = medioInformacion;
	}
	
	public AgnServicio getServicio() {
		return servicio;
	}
	
	public void setServicio(AgnServicio servicio) {
		this.servicio = servicio;
	}
	
	public AgnTipoPeriodicidad getTipoPeriodicidad() {
		return tipoPeriodicidad;
	}
	
	public void setTipoPeriodicidad(AgnTipoPeriodicidad tipoPeriodicidad) {
		this.tipoPeriodicidad = tipoPeriodicidad;
	}
	
	
}
