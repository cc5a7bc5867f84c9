/*
 * Builds a pending third-party cheque record from a map of string values. The constructor parses
 * the amount, two dates and two numeric codes into typed units; the rest of the class is plain
 * accessors.
 */
package com.dorberio.cbank.domain.dto.productos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateTimeFormat;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;

import java.util.Map;

public class ChequesTercerosPendientesResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private DateUnit fecha;
	private DateUnit fechaDep;
	private MoneyUnit importe;
	private String localidad;
	private String cheque;
	private Numeric clearing;
	private Numeric origen;

	public ChequesTercerosPendientesResponseDTO() {
	}

	/**
	 * Each value read is cast to String, so a map entry of another type fails with
	 * ClassCastException. The constructor declares Exception, so callers must catch or propagate
	 * whatever the unit constructors raise.
	 */
	public ChequesTercerosPendientesResponseDTO(
			final Map<String, Object> cheque) throws Exception {
		this.importe = new MoneyUnit((String) cheque.get("importe"));
		// Only localidad gets a null guard and trimming: a missing entry becomes an empty string.
		this.localidad = cheque.get("localidad") == null ? "" : ((String) cheque
		        .get("localidad")).trim();
		// Both dates are read with the same day/month/year slash pattern.
		this.fecha = new DateUnit((String) cheque.get("fecha"),
		        DateTimeFormat.DD_MM_YYYY_SLASH);
		this.fechaDep = new DateUnit((String) cheque.get("fechaDep"),
		        DateTimeFormat.DD_MM_YYYY_SLASH);
		this.clearing = new Numeric((String) cheque.get("clearing"));
		// The cheque number is kept as given, untrimmed and possibly null.
		this.cheque = (String) cheque.get("cheque");
		this.origen = new Numeric((String) cheque.get("origen"));
	}

	public DateUnit getFecha() {
		return fecha;
	}

	public void setFecha(DateUnit fecha) {
		this.fecha = fecha;
	}

	public DateUnit getFechaDep() {
		return fechaDep;
	}

	public void setFechaDep(DateUnit fechaDep) {
		this.fechaDep = fechaDep;
	}

	public MoneyUnit getImporte() {
		return importe;
	}

	public void setImporte(MoneyUnit importe) {
		this.importe = importe;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getCheque() {
		return cheque;
	}

	public void setCheque(String cheque) {
		this.cheque = cheque;
	}

	public Numeric getClearing() {
		return clearing;
	}

	public void setClearing(Numeric clearing) {
		this.clearing = clearing;
	}

	public Numeric getOrigen() {
		return origen;
	}

	public void setOrigen(Numeric origen) {
		this.origen = origen;
	}

}
