package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

/**
 * A plan offered in a family insurance quote ("plan"): its code, its premium and the cost of each
 * coverage requested ("costoCobertura").
 */
public class PlanDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigo;
	/**
	 * Boxed, so null means no premium was set, which is distinct from a premium of zero.
	 */
	private Double premio;
	/**
	 * Raw List, so nothing checks the element type. Stays null until set.
	 */
	private List costos;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Double getPremio() {
		return premio;
	}

	public void setPremio(Double premio) {
		this.premio = premio;
	}

	public List getCostos() {
		return costos;
	}

	public void setCostos(List costos) {
		this.costos = costos;
	}
}
