/*
 * Mutable persistible bean with no behaviour of its own. It links an Adherente and a TipoOperacion
 * to two limit amounts and two available amounts, one per currency by field name, along with
 * request, availability, update and end dates. Setters store values as given, and nothing here
 * checks that an available amount stays within its limit or that the dates are in order.
 */
package com.dorberio.cbank.domain.limit;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;

import coop.bancocredicoop.common.data.Persistible;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class LimiteSuperior implements Persistible {
	// Variable
	private Long id; // id primary key

	/**
	 * Adherente and TipoOperacion are held as plain object references, and both are null until
	 * set.
	 */
	private Adherente adherente;

	private TipoOperacion tipoOperacion;

	/**
	 * Kept as a Timestamp, unlike the other dates, so it carries the time of day and fractional
	 * seconds.
	 */
	private Timestamp fechaSolicitud; // fecha y hora de solicitud de
	// incremento

	private Date fechaDisponibilidad; // fecha en que se habilita este limite

	/**
	 * Amounts are BigDecimal, so BigDecimal.equals counts scale: 100 and 100.00 differ there,
	 * while compareTo treats them as equal.
	 */
	private BigDecimal limitePesos;

	private BigDecimal limiteDolar;

	private BigDecimal disponiblePesos;

	private BigDecimal disponibleDolar;

	private Date fechaActualizacion;

	private Date fechaBaja;

	// Getters and Setters
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Adherente getAdherente() {
		return adherente;
	}

	public void setAdherente(Adherente adherente) {
		this.adherente = adherente;
	}

	public TipoOperacion getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(TipoOperacion tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public Timestamp getFechaSolicitud() {
		return fechaSolicitud;
	}

	public void setFechaSolicitud(Timestamp fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}

	public Date getFechaDisponibilidad() {
		return fechaDisponibilidad;
	}

	public void setFechaDisponibilidad(Date fechaDisponibilidad) {
		this.fechaDisponibilidad = fechaDisponibilidad;
	}

	public BigDecimal getLimitePesos() {
		return limitePesos;
	}

	public void setLimitePesos(BigDecimal limitePesos) {
		this.limitePesos = limitePesos;
	}

	public BigDecimal getLimiteDolar() {
		return limiteDolar;
	}

	public void setLimiteDolar(BigDecimal limiteDolar) {
		this.limiteDolar = limiteDolar;
	}

	public BigDecimal getDisponiblePesos() {
		return disponiblePesos;
	}

	public void setDisponiblePesos(BigDecimal disponiblePesos) {
		this.disponiblePesos = disponiblePesos;
	}

	public BigDecimal getDisponibleDolar() {
		return disponibleDolar;
	}

	public void setDisponibleDolar(BigDecimal disponibleDolar) {
		this.disponibleDolar = disponibleDolar;
	}

	public Date getFechaActualizacion() {
		return fechaActualizacion;
	}

	public void setFechaActualizacion(Date fechaActualizacion) {
		this.fechaActualizacion = fechaActualizacion;
	}

	public Date getFechaBaja() {
		return fechaBaja;
	}

	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = fechaBaja;
	}

}
