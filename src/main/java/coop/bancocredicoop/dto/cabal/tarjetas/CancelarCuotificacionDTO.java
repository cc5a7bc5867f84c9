/*
 * Carries cuenta, componente, id, cuotasRestantes and pan with plain accessors and no validation.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CancelarCuotificacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * cuenta is a primitive long, so an unset value reads as 0. The boxed componente below can be
	 * null, and assigning getComponente() to an int then throws NullPointerException.
	 */
	private long cuenta;

	private Integer componente;

	private String id;

	private String cuotasRestantes;

	private String pan;

	public long getCuenta() {
		return cuenta;
	}

	public void setCuenta(long cuenta) {
		this.cuenta = cuenta;
	}

	public Integer getComponente() {
		return componente;
	}

	public void setComponente(Integer componente) {
		this.componente = componente;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCuotasRestantes() {
		return cuotasRestantes;
	}

	public void setCuotasRestantes(String cuotasRestantes) {
		this.cuotasRestantes = cuotasRestantes;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}
}
