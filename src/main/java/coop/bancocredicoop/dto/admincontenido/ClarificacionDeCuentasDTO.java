package coop.bancocredicoop.dto.admincontenido;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ClarificacionDeCuentasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String aliasCBU;
	private String cuenta;

	public String getAliasCBU() {
		return aliasCBU;
	}

	public void setAliasCBU(String aliasCBU) {
		this.aliasCBU = aliasCBU;
	}

	public String getCuenta() {
		return cuenta;
	}

	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}
}
