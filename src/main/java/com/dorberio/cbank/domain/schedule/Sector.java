/*
 * Persistible record describing a sector: its gerencia, a description, a mail address and a
 * businessPK besides the Long id. All fields are plain values behind accessors.
 */
package com.dorberio.cbank.domain.schedule;

import coop.bancocredicoop.common.data.Persistible;

public class Sector implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String gerencia;

	public String getGerencia() {
		return gerencia;
	}

	public void setGerencia(String gerencia) {
		this.gerencia = gerencia;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Stored as given; no format check is made on the address.
	 */
	private String mail;

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	/**
	 * A String held apart from the Long id; neither is derived from the other.
	 */
	private String businessPK;

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}
}
