/*
 * Identifies an account by number, sucursal and tipo, all held as boxed numbers.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaSocioTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A Long, so numbers past the int range fit; null means the number was not given.
	 */
	private Long numero;
	private Integer sucursal;
	private Integer tipo;

	public Long getNumero() {
		return numero;
	}

	public void setNumero(Long numero) {
		this.numero = numero;
	}

	public Integer getSucursal() {
		return sucursal;
	}

	public void setSucursal(Integer sucursal) {
		this.sucursal = sucursal;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}
}
