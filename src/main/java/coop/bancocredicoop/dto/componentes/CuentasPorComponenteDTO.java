/*
 * Lists the account strings linked to one component, which is named by its codigo and nombre.
 */
package coop.bancocredicoop.dto.componentes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.List;

public class CuentasPorComponenteDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoComponente;
	private String nombreComponente;
	/**
	 * Starts as an empty list, so a new instance returns an empty list, not null, and callers can
	 * add to it directly. The getter returns this same list, so such changes show here. Passing
	 * null to the setter makes the getter return null again.
	 */
	private List<String> cuentas = new ArrayList<String>();

	public String getCodigoComponente() {
		return codigoComponente;
	}

	public void setCodigoComponente(String codigoComponente) {
		this.codigoComponente = codigoComponente;
	}

	public String getNombreComponente() {
		return nombreComponente;
	}

	public void setNombreComponente(String nombreComponente) {
		this.nombreComponente = nombreComponente;
	}

	public List<String> getCuentas() {
		return cuentas;
	}

	public void setCuentas(List<String> cuentas) {
		this.cuentas = cuentas;
	}
}
