/*
 * Holds monto, plazo, tasa and a circularTasaVariable flag, all boxed so any of them may be null.
 */
package com.dorberio.cbank.domain.dto.monex;

import java.math.BigDecimal;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MonexPlazoFijoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Boolean, not boolean: it has three states, and unboxing a null value throws
	 * NullPointerException.
	 */
	private Boolean circularTasaVariable;

	public Boolean getCircularTasaVariable() {
		return circularTasaVariable;
	}

	public void setCircularTasaVariable(Boolean circularTasaVariable) {
		this.circularTasaVariable = circularTasaVariable;
	}

	/**
	 * BigDecimal.equals also compares scale, so 2.0 and 2.00 are unequal there; use compareTo to
	 * compare monto or tasa by value.
	 */
	private BigDecimal monto;

	public BigDecimal getMonto() {
		return monto;
	}

	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}

	private Integer plazo;

	public Integer getPlazo() {
		return plazo;
	}

	public void setPlazo(Integer plazo) {
		this.plazo = plazo;
	}

	private BigDecimal tasa;

	public BigDecimal getTasa() {
		return tasa;
	}

	public void setTasa(BigDecimal tasa) {
		this.tasa = tasa;
	}
}
