/*
 * Persistent record of an operator's personal data. toDTO hands the id, names, CUIL and signer
 * flag to an OperadorDatosPersonalesDTO.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.dto.operador.OperadorDatosPersonalesDTO;
import coop.bancocredicoop.common.data.Persistible;

public class OperadorDatosPersonales implements Persistible {

	/**
	 * The operator's personal data only: id, names, CUIL and whether it signs.
	 */
	public OperadorDatosPersonalesDTO toDTO() {
		// A new DTO is built on each call. Values are passed as they are, so a null name or flag
		// stays null, and the id goes into operadorId.
		OperadorDatosPersonalesDTO dto = new OperadorDatosPersonalesDTO();
		dto.setOperadorId(id);
		dto.setNombre(nombre);
		dto.setApellido(apellido);
		dto.setCuil(cuil);
		dto.setEsFirmante(esFirmante);
		return dto;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	private String apellido;

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	private String cuil;

	public String getCuil() {
		return cuil;
	}

	public void setCuil(String cuil) {
		this.cuil = cuil;
	}

	private Boolean esFirmante;

	public Boolean getEsFirmante() {
		return esFirmante;
	}

	public void setEsFirmante(Boolean esFirmante) {
		this.esFirmante = esFirmante;
	}
}
