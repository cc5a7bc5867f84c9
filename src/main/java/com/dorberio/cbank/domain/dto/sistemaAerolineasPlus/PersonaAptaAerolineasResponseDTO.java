/*
 * Response describing a person's airline-program status: whether they are adhered and since when,
 * whether they are enabled, their traveller number, and a separate adhesion flag for the points
 * program. It only stores values and adds no logic of its own.
 */
package com.dorberio.cbank.domain.dto.sistemaAerolineasPlus;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PersonaAptaAerolineasResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The flags are Boolean wrappers with three states. An unset flag returns null, and a test
	 * like if (dto.getAdherido()) then throws NullPointerException, so callers must handle null
	 * explicitly.
	 */
	private Boolean adherido;
	/**
	 * The adhesion date is a plain String and is not parsed or checked against the adherido flag.
	 */
	private String fechaAdhesion;
	private Boolean habilitado;
	private String nroViajero;
	/**
	 * This flag is independent of adherido, so the two may hold different values.
	 */
	private Boolean adheridoPtosCredicoop;

	public Boolean getAdherido() {
		return adherido;
	}

	public void setAdherido(Boolean adherido) {
		this.adherido = adherido;
	}

	public String getFechaAdhesion() {
		return fechaAdhesion;
	}

	public void setFechaAdhesion(String fechaAdhesion) {
		this.fechaAdhesion = fechaAdhesion;
	}

	public Boolean getHabilitado() {
		return habilitado;
	}

	public void setHabilitado(Boolean habilitado) {
		this.habilitado = habilitado;
	}

	public String getNroViajero() {
		return nroViajero;
	}

	public void setNroViajero(String nroViajero) {
		this.nroViajero = nroViajero;
	}

	public Boolean getAdheridoPtosCredicoop() {
		return adheridoPtosCredicoop;
	}

	public void setAdheridoPtosCredicoop(Boolean adheridoPtosCredicoop) {
		this.adheridoPtosCredicoop = adheridoPtosCredicoop;
	}
}
