/*
 * Persistent entry that ties a Long valor and a text codigo to the SolicitudLiquidacionOrdenPago
 * it belongs to. It holds the request object itself, and all fields start null.
 */
package com.dorberio.cbank.domain.comex.liquidacionOrdenPago;

import coop.bancocredicoop.common.data.Persistible;

public class LiquidacionConjunta implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private SolicitudLiquidacionOrdenPago solicitud;

	public SolicitudLiquidacionOrdenPago getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(SolicitudLiquidacionOrdenPago solicitud) {
		this.solicitud = solicitud;
	}

	private Long valor;

	public Long getValor() {
		return valor;
	}

	public void setValor(Long valor) {
		this.valor = valor;
	}

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
