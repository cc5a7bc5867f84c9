/*
 * Associates an alert type object with a service, which is referenced only by its id, plus a flag
 * for showing it always. All values are set through setters after the empty constructor.
 */
package com.dorberio.cbank.domain.agenda;

import com.dorberio.cbank.domain.alertas.TipoAlerta;

import coop.bancocredicoop.common.data.Persistible;

public class AgnServicioTipoAlerta  implements Persistible {

    private Long id;
	private TipoAlerta tipoAlerta;
	/**
	 * This is a Boolean object, so it is null until set rather than false.
	 */
	private Boolean mostrarSiempre;
	/**
	 * Holds the service id as a Long instead of an AgnServicio reference, unlike
	 * AgnServicioMedioInf.
	 */
	private Long servicioId;
    
	public AgnServicioTipoAlerta() {
    }

    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getMostrarSiempre() {
		return mostrarSiempre;
	}

	public void setMostrarSiempre(Boolean mostrarSiempre) {
		this.mostrarSiempre = mostrarSiempre;
	}

	public Long getServicioId() {
		return servicioId;
	}

	public void setServicioId(Long servicioId) {
		this.servicioId = servicioId;
	}

	public TipoAlerta getTipoAlerta() {
		return tipoAlerta;
	}

	public void setTipoAlerta(TipoAlerta tipoAlerta) {
		this.tipoAlerta = tipoAlerta;
	}
}
