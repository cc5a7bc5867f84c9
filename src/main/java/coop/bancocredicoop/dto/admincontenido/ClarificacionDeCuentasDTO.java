/*
 * Pairs an aliasCBU String with a Cuenta object; the getter returns that same Cuenta instance, so
 * changes made through it show up here.
 */
package coop.bancocredicoop.dto.admincontenido;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.Cuenta;

public class ClarificacionDeCuentasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String aliasCBU;
	private Cuenta cuenta;

	public String getAliasCBU() {
		return aliasCBU;
	}

	public void setAliasCBU(String aliasCBU) {
		this.aliasCBU = aliasCBU;
	}

	public Cuenta getCuenta() {
		return cuenta;
	}

	public void setCuenta(Cuenta cuenta) {
		this.cuenta = cuenta;
	}
}
