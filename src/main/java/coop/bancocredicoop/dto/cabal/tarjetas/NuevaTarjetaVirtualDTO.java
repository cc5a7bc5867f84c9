/*
 * Carries cuenta, componente, pan, limite and vencimiento. The last three match TarjetaVirtualDTO
 * in name and type, and that class has no cuenta or componente.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class NuevaTarjetaVirtualDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Every numeric field here is boxed, so any of them may be null. Assigning one to a primitive
	 * without a null check throws NullPointerException.
	 */
	private Long cuenta;

	private Integer componente;

	private String pan;

	private Long limite;

	private Integer vencimiento;

	public Long getCuenta() {
		return cuenta;
	}

	public void setCuenta(Long cuenta) {
		this.cuenta = cuenta;
	}

	public Integer getComponente() {
		return componente;
	}

	public void setComponente(Integer componente) {
		this.componente = componente;
	}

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
