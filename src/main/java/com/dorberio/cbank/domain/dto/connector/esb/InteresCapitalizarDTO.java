/*
 * Holds one interest period's start and end dates, a rate date, the rate and the interest amount
 * as plain accessor pairs with no checks or derived values.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class InteresCapitalizarDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Date fechaInicioPeriodo;
	private Date fechaFinPeriodo;
	private Date fechaTasa;
	/**
	 * The rate and the amount are binary Double values, unlike the BigDecimal rates in
	 * CircularDTO, so decimal fractions may not be stored exactly.
	 */
	private Double tasa;
	private Double importeInteres;

	public Date getFechaInicioPeriodo() {
		return fechaInicioPeriodo;
	}

	public void setFechaInicioPeriodo(Date fechaInicioPeriodo) {
		this.fechaInicioPeriodo = fechaInicioPeriodo;
	}

	public Date getFechaFinPeriodo() {
		return fechaFinPeriodo;
	}

	public void setFechaFinPeriodo(Date fechaFinPeriodo) {
		this.fechaFinPeriodo = fechaFinPeriodo;
	}

	public Date getFechaTasa() {
		return fechaTasa;
	}

	public void setFechaTasa(Date fechaTasa) {
		this.fechaTasa = fechaTasa;
	}

	public Double getTasa() {
		return tasa;
	}

	public void setTasa(Double tasa) {
		this.tasa = tasa;
	}

	public Double getImporteInteres() {
		return importeInteres;
	}

	public void setImporteInteres(Double importeInteres) {
		this.importeInteres = importeInteres;
	}

}
