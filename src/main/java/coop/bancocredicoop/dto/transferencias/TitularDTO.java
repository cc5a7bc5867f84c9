/*
 * Holds one account holder, a tax id as a Long and a description, both null until set;
 * DetalleCbuDTO keeps a collection of these.
 */
package coop.bancocredicoop.dto.transferencias;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TitularDTO implements DataTransferObject {

	private Long idTributario;
	private String descripcion;

	public Long getIdTributario() {
		return idTributario;
	}
	public void setIdTributario(Long idTributario) {
		this.idTributario = idTributario;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
