package com.dorberio.cbank.domain.dto.connector.esb;

import java.math.BigDecimal;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TramoDTO implements DataTransferObject {

	public TramoDTO() {
	}

	/**
	 * A tier of a term deposit rate table: up to this amount and for this term (days), this rate.
	 */
	public TramoDTO(BigDecimal monto, Integer plazo, BigDecimal tasa) {
		// Argument order is monto, plazo, tasa, which is not the order of the fields below.
		this.monto = monto;
		this.plazo = plazo;
		this.tasa = tasa;
	}

	private static final long serialVersionUID = 1L;

	private Integer plazo;

	public Integer getPlazo() {
		return plazo;
	}

	public void setPlazo(Integer plazo) {
		this.plazo = plazo;
	}

	/**
	 * BigDecimal equals also compares scale, so 1.0 and 1.00 differ; use compareTo to compare
	 * rates or amounts.
	 */
	private BigDecimal tasa;

	public BigDecimal getTasa() {
		return tasa;
	}

	public void setTasa(BigDecimal tasa) {
		this.tasa = tasa;
	}

	private BigDecimal monto;

	public BigDecimal getMonto() {
		return monto;
	}

	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}
}
