/*
 * Response holding mile totals for three periods (monthly, annual and since adhesion), each with a
 * separate bonus total, plus a closing date and a frequent-passenger number. Values are only
 * stored and returned here, with no parsing or arithmetic.
 */
package com.dorberio.cbank.domain.dto.sistemaAerolineasPlus;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaMillasResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The totals are boxed Integers, so any total that was never set reads as null. Unboxing it,
	 * for example in totalMensual + totalMensualBonus, throws NullPointerException.
	 */
	private Integer totalMensual;
	/**
	 * Each bonus total is kept in its own field next to its base total, and nothing in this class
	 * adds the two.
	 */
	private Integer totalMensualBonus;
	private Integer totalAnual;
	private Integer totalAnualBonus;
	/**
	 * This pair follows the same base-plus-bonus pattern as the monthly and annual pairs above.
	 */
	private Integer totalDesdeAdhesion;
	private Integer totalDesdeAdhesionBonus;
	/**
	 * The closing date is stored as a String exactly as assigned, so any date format has to be
	 * handled by callers.
	 */
	private String fechaCierre;
	/**
	 * The passenger number is a String, which keeps any leading zeros or non-digit characters it
	 * may contain.
	 */
	private String nroPasajeroFrecuente;

	public Integer getTotalMensual() {
		return totalMensual;
	}

	public void setTotalMensual(Integer totalMensual) {
		this.totalMensual = totalMensual;
	}

	public Integer getTotalMensualBonus() {
		return totalMensualBonus;
	}

	public void setTotalMensualBonus(Integer totalMensualBonus) {
		this.totalMensualBonus = totalMensualBonus;
	}

	public Integer getTotalAnual() {
		return totalAnual;
	}

	public void setTotalAnual(Integer totalAnual) {
		this.totalAnual = totalAnual;
	}

	public Integer getTotalAnualBonus() {
		return totalAnualBonus;
	}

	public void setTotalAnualBonus(Integer totalAnualBonus) {
		this.totalAnualBonus = totalAnualBonus;
	}

	public Integer getTotalDesdeAdhesion() {
		return totalDesdeAdhesion;
	}

	public void setTotalDesdeAdhesion(Integer totalDesdeAdhesion) {
		this.totalDesdeAdhesion = totalDesdeAdhesion;
	}

	public Integer getTotalDesdeAdhesionBonus() {
		return totalDesdeAdhesionBonus;
	}

	public void setTotalDesdeAdhesionBonus(Integer totalDesdeAdhesionBonus) {
		this.totalDesdeAdhesionBonus = totalDesdeAdhesionBonus;
	}

	public String getFechaCierre() {
		return fechaCierre;
	}

	public void setFechaCierre(String fechaCierre) {
		this.fechaCierre = fechaCierre;
	}

	public String getNroPasajeroFrecuente() {
		return nroPasajeroFrecuente;
	}

	public void setNroPasajeroFrecuente(String nroPasajeroFrecuente) {
		this.nroPasajeroFrecuente = nroPasajeroFrecuente;
	}
}
