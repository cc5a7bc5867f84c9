/*
 * Pairs a Long id with a short description; both stay null until set.
 */
package coop.bancocredicoop.dto.medios;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MediosDeAccesoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * LogUsuariosDTO nests this class as its medio field.
	 */
	private Long id;
	private String descripcionCorta;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescripcionCorta() {
		return descripcionCorta;
	}

	public void setDescripcionCorta(String descripcionCorta) {
		this.descripcionCorta = descripcionCorta;
	}
}
