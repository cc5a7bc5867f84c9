/*
 * Holds pan, limite and vencimiento, the same three fields that NuevaTarjetaVirtualDTO has
 * alongside cuenta and componente.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TarjetaVirtualDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String pan;

	/**
	 * limite and vencimiento are boxed, so either may be null and must be checked before unboxing.
	 */
	private Long limite;

	private Integer vencimiento;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public Long getLimite() {
		return limite;
	}

	public void setLimite(Long limite) {
		this.limite = limite;
	}

	public Integer getVencimiento() {
		return vencimiento;
	}

	public void setVencimiento(Integer vencimiento) {
		this.vencimiento = vencimiento;
	}
}
