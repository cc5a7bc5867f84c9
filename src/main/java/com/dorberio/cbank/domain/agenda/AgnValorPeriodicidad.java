/*
 * Persistent periodicity value with a description and a text business key, linked to the
 * AgnTipoPeriodicidad it belongs to.
 */
package com.dorberio.cbank.domain.agenda;

import coop.bancocredicoop.common.data.Persistible;

public class AgnValorPeriodicidad implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * This holds the whole type object, so getTipoPeriodicidad().getBusinessPK() gives that type's
	 * Long key; it is null until set.
	 */
	private AgnTipoPeriodicidad tipoPeriodicidad;

	public AgnTipoPeriodicidad getTipoPeriodicidad() {
		return tipoPeriodicidad;
	}

	public void setTipoPeriodicidad(AgnTipoPeriodicidad tipoPeriodicidad) {
		this.tipoPeriodicidad = tipoPeriodicidad;
	}

	private String businessPK;

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}
}
