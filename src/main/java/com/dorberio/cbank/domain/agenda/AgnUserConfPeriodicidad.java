/*
 * Per-operator periodicity setting that ties an operator, a service and an information medium to a
 * periodicity value, with an activa flag. AgnUserConfPeriodicidadCta carries the same fields plus
 * an Account.
 */
package com.dorberio.cbank.domain.agenda;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.data.Persistible;

public class AgnUserConfPeriodicidad implements Persistible{
	
	private Long id;	
	private Operador operador;	
	private AgnServicio servicio;
	private AgnMedioInformacion medioInformacion;
	/**
	 * Holds an AgnValorPeriodicidad value object, whereas AgnServicioMedioInf holds an
	 * AgnTipoPeriodicidad.
	 */
	private AgnValorPeriodicidad valorPeriodicidad;
	/**
	 * This is a Boolean object, so it is null until set, which is distinct from false.
	 */
	private Boolean activa;
		
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public AgnServicio getServicio() {
		return servicio;
	}
	public void setServicio(AgnServicio servicio) {
		this.servicio = servicio;
	}
	public AgnMedioInformacion getMedioInformacion() {
		return medioInformacion;
	}
	public void setMedioInformacion(AgnMedioInformacion medioInformacion) {
		this.medioInformacion = medioInformacion;
	}
	public AgnValorPeriodicidad getValorPeriodicidad() {
		return valorPeriodicidad;
	}
	public void setValorPeriodicidad(AgnValorPeriodicidad valorPeriodicidad) {
		this.valorPeriodicidad = valorPeriodicidad;
	}
	public Operador getOperador() {
		return operador;
	}
	public void setOperador(Operador operador) {
		this.operador = operador;
	}
	public Boolean getActiva() {
		return activa;
	}
	public void setActiva(Boolean activa) {
		this.activa = activa;
	}
	
	
}
