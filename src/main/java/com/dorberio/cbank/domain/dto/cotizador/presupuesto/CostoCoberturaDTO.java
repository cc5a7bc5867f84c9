package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * The cost, within a quoted plan, of one coverage requested (by its code).
 */
public class CostoCoberturaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigo;
	/**
	 * A boxed Double: null until set, and a binary floating value, so sums may round.
	 */
	private Double costo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Double getCosto() {
		return costo;
	}

	public void setCosto(Double costo) {
		this.costo = costo;
	}
}
