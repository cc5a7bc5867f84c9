/*
 * Persistent pairing record that holds two Long values, agrupante and agrupada, under its own id,
 * as plain numbers with no object references or checks.
 */
package com.dorberio.cbank.domain.bank;

import coop.bancocredicoop.common.data.Persistible;

public class SucursalAgrupada implements Persistible {
	private Long id;
	private Long agrupante;
	private Long agrupada;
	
	public Long getAgrupada() {
		return agrupada;
	}
	public void setAgrupada(Long agrupada) {
		this.agrupada = agrupada;
	}
	public Long getAgrupante() {
		return agrupante;
	}
	public void setAgrupante(Long agrupante) {
		this.agrupante = agrupante;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

}
