/*
 * Persistible record holding a Long id and a Double importe, with accessors only.
 */
package com.dorberio.cbank.domain.punto.efectivo;

import coop.bancocredicoop.common.data.Persistible;

public class PuntoEfectivo implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Boxed, so null marks an amount not set; no sign or range is enforced.
	 */
	private Double importe;

	public Double getImporte() {
		return importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}
}
