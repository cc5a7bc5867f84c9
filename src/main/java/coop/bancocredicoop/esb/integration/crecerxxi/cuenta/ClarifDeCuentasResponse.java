package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import java.io.Serializable;

public class ClarifDeCuentasResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cuenta;
	private String aliasCBU;

	public String getCuenta() {
		return cuenta;
	}

	public String getAliasCBU() {
		return aliasCBU;
	}
}
