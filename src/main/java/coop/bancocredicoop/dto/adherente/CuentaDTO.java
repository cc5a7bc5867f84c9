/*
 * Transfer object describing one account by bank, branch, type and number Strings plus a Long id
 * and a linked flag, with plain accessors.
 */
package coop.bancocredicoop.dto.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String bancoCuenta;
	private String sucursalCuenta;
	private String tipoCuenta;
	private String nroCuenta;
	/**
	 * Primitive boolean, so it starts false and can never be null, unlike the boxed id; an unset
	 * flag cannot be told apart from an explicit false.
	 */
	private boolean linked;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBancoCuenta() {
		return bancoCuenta;
	}

	public void setBancoCuenta(String bancoCuenta) {
		this.bancoCuenta = bancoCuenta;
	}

	public String getSucursalCuenta() {
		return sucursalCuenta;
	}

	public void setSucursalCuenta(String sucursalCuenta) {
		this.sucursalCuenta = sucursalCuenta;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public String getNroCuenta() {
		return nroCuenta;
	}

	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	/**
	 * Named isLinked, the JavaBeans form for a primitive boolean getter.
	 */
	public boolean isLinked() {
		return linked;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}
}
