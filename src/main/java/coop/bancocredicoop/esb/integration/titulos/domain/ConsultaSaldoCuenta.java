/*
 * Account balance entry holding a Cuenta, a String state and two raw lists, all read-only.
 * ConsultaSaldoTitulosResponse holds these in its cuentasTitulos list.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;
import java.util.List;

public class ConsultaSaldoCuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Cuenta cuentaBI;
	private String estadoCuenta;
	/**
	 * saldos and cuentasVinculadas are raw Lists, so readers must cast their elements.
	 */
	private List saldos;
	private List cuentasVinculadas;

	public Cuenta getCuentaBI() {
		return cuentaBI;
	}

	public String getEstadoCuenta() {
		return estadoCuenta;
	}

	public List getSaldos() {
		return saldos;
	}

	public List getCuentasVinculadas() {
		return cuentasVinculadas;
	}
}
