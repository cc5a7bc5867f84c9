/*
 * Holds an id, a codigo and a numeric valor for one joint entry of a payment order liquidation
 * request.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SolLiquidacionOrdenPagoLiqConjuntaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String codigo;
	/**
	 * A whole number in a Long, so it has no fractional part; null means it is unset.
	 */
	private Long valor;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Long getValor() {
		return valor;
	}

	public void setValor(Long valor) {
		this.valor = valor;
	}
}
