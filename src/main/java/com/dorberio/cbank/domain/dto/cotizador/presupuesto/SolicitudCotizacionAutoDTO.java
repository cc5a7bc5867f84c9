/*
 * Carries the four parts of a car quote request through plain setters and getters with no checks,
 * and PresupuestoAutoDTO hands it back as ingresoau. Nested objects are stored by reference, so
 * changes made to them after setting show through here.
 */
package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

/**
 * Car insurance quote request ("cotizaau"): validity, vehicle, its accessories and the person to insure.
 */
public class SolicitudCotizacionAutoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	private VigenciaDTO vigencia;
	private VehiculoDTO vehiculo;
	/**
	 * Raw List, so the element type is not checked at compile time; it is null until set.
	 */
	private List accesorios;
	private PersonaDTO persona;

	public VigenciaDTO getVigencia() {
		return vigencia;
	}

	public void setVigencia(VigenciaDTO vigencia) {
		this.vigencia = vigencia;
	}

	public VehiculoDTO getVehiculo() {
		return vehiculo;
	}

	public void setVehiculo(VehiculoDTO vehiculo) {
		this.vehiculo = vehiculo;
	}

	public List getAccesorios() {
		return accesorios;
	}

	public void setAccesorios(List accesorios) {
		this.accesorios = accesorios;
	}

	public PersonaDTO getPersona() {
		return persona;
	}

	public void setPersona(PersonaDTO persona) {
		this.persona = persona;
	}
}
