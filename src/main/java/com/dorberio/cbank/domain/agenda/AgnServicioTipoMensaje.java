/*
 * Associates a schedule message type with a service and an operation state, both kept as Long ids,
 * plus a show-always flag. Like AgnServicioTipoAlerta, it is filled through setters after an empty
 * constructor.
 */
package com.dorberio.cbank.domain.agenda;

import com.dorberio.cbank.domain.schedule.ScheduleMessageType;

import coop.bancocredicoop.common.data.Persistible;

public class AgnServicioTipoMensaje  implements Persistible {

    
    private Long id;
	private ScheduleMessageType tipoMensaje;
	/**
	 * Only the id of the operation state is stored, so no state object can be reached from here.
	 */
	private Long estadoOperacionId;
	private Long servicioId;
	/**
	 * This may be null until set, so callers should check for null before unboxing it in a
	 * condition.
	 */
	private Boolean mostrarSiempre;
    
		
    public AgnServicioTipoMensaje() {
    }

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEstadoOperacionId() {
		return estadoOperacionId;
	}

	public void setEstadoOperacionId(Long estadoOperacionId) {
		this.estadoOperacionId = estadoOperacionId;
	}

	public Long getServicioId() {
		return servicioId;
	}

	public void setServicioId(Long servicioId) {
		this.servicioId = servicioId;
	}

	public ScheduleMessageType getTipoMensaje() {
		return tipoMensaje;
	}

	public void setTipoMensaje(ScheduleMessageType tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	public Boolean getMostrarSiempre() {
		return mostrarSiempre;
	}

	public void setMostrarSiempre(Boolean mostrarSiempre) {
		this.mostrarSiempre = mostrarSiempre;
	}
}
