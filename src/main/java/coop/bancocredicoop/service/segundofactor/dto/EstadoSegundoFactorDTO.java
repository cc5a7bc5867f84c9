/*
 * Holds one second factor state entry of the kind that ConsultaHistoricoSegundoFactorDTO holds.
 * The entry has a type, a number, a status, an operator, an origin, a commission value and two
 * dates, each a plain field with a getter and setter and no checks. Any field left unset stays
 * null.
 */
package coop.bancocredicoop.service.segundofactor.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class EstadoSegundoFactorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String adherenteComision;
	private String estado;
	/**
	 * The Date fields are stored by reference, so the getters return the same mutable Date objects
	 * that were set.
	 */
	private Date fechaDesbloqueo;
	private Date fechaInicio;
	private String numero;
	private String operador;
	private String origen;
	/**
	 * All fields except the two dates are plain Strings.
	 */
	private String tipo;

	public String getAdherenteComision() {
		return adherenteComision;
	}

	public void setAdherenteComision(String adherenteComision) {
		this.adherenteComision = adherenteComision;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFechaDesbloqueo() {
		return fechaDesbloqueo;
	}

	public void setFechaDesbloqueo(Date fechaDesbloqueo) {
		this.fechaDesbloqueo = fechaDesbloqueo;
	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getOperador() {
		return operador;
	}

	public void setOperador(String operador) {
		this.operador = operador;
	}

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
