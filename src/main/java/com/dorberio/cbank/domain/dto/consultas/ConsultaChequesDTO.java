/*
 * Serializable query filter for checks: an account, a card and a date range.
 */
package com.dorberio.cbank.domain.dto.consultas;

import java.util.Date;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaChequesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * java.util.Date is mutable and the getter returns the stored object, so a caller who changes
	 * it changes this filter; nothing here orders fechaDesde before fechaHasta.
	 */
	private Date fechaHasta;

	public Date getFechaHasta() {
		return fechaHasta;
	}

	public void setFechaHasta(Date fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	private String cuenta;

	public String getCuenta() {
		return cuenta;
	}

	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}

	private String tarjeta;

	public String getTarjeta() {
		return tarjeta;
	}

	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}

	private Date fechaDesde;

	public Date getFechaDesde() {
		return fechaDesde;
	}

	public void setFechaDesde(Date fechaDesde) {
		this.fechaDesde = fechaDesde;
	}
}
