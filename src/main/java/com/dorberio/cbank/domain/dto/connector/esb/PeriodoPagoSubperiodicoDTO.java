/*
 * Pairs a term with its list of sub-periods in a Serializable bean with no logic.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import java.io.Serializable;
import java.util.List;

public class PeriodoPagoSubperiodicoDTO implements Serializable {

	private static final long serialVersionUID = 8272063259712553595L;

	private Integer plazo;

	/**
	 * Raw List, so element types are not checked at compile time.
	 */
	private List subPeriodos;

	public Integer getPlazo() {
		return plazo;
	}

	public void setPlazo(Integer plazo) {
		this.plazo = plazo;
	}

	public List getSubPeriodos() {
		return subPeriodos;
	}

	public void setSubPeriodos(List subPeriodos) {
		this.subPeriodos = subPeriodos;
	}

}
