/*
 * Serializable account bean with a kind, a formatted number, a status and an untyped list of
 * balances.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import java.util.List;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaComitenteDTO implements DataTransferObject {

	private String tipo;

	public CuentaComitenteDTO() {
	}

	/**
	 * @param tipo the account kind as shown ("Cuenta Comitente")
	 * @param nroCuenta the formatted account number
	 */
	public CuentaComitenteDTO(String tipo, String nroCuenta) {
		// Only tipo and nroCuenta are set here; estado and saldos stay null until their setters
		// run.
		this.tipo = tipo;
		this.nroCuenta = nroCuenta;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	private static final long serialVersionUID = 1L;

	private String estado;

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * Raw List with no element type, so readers cast what they take out; it is null until
	 * setSaldos, and the getter returns the stored list itself, so changes made through it change
	 * this DTO.
	 */
	private List saldos;

	public List getSaldos() {
		return saldos;
	}

	public void setSaldos(List saldos) {
		this.saldos = saldos;
	}

	private String nroCuenta;

	public String getNroCuenta() {
		return nroCuenta;
	}

	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}
}
