/*
 * Carries an account identifier and a flag telling whether that account is linked. It is filled
 * through the two-argument constructor or through setters after the no-argument one.
 */
package coop.bancocredicoop.dto.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaAdherenteDTO implements DataTransferObject {
	private String cuentaId;

	/**
	 * Stays false when the no-argument constructor is used.
	 */
	private boolean vinculada;

	public CuentaAdherenteDTO() {
		super();
	}

	public CuentaAdherenteDTO(String cuentaId, boolean vinculada) {
		this.cuentaId = cuentaId;
		this.vinculada = vinculada;
	}

	public String getCuentaId() {
		return this.cuentaId;
	}

	public void setCuentaId(String cuentaId) {
		this.cuentaId = cuentaId;
	}

	public boolean isVinculada() {
		return this.vinculada;
	}

	public void setVinculada(boolean vinculada) {
		this.vinculada = vinculada;
	}
}
