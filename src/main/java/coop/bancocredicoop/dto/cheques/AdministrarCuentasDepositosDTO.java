/*
 * Carries a Long id with sucursal, numero and descripcion Strings, through plain accessors with no
 * checks.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdministrarCuentasDepositosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so null marks an id that was never set, which is distinct from 0.
	 */
	private Long id;

	/**
	 * sucursal and numero are text, so leading zeros are kept as given. Converting either to a
	 * number drops them; for example, "0042" becomes 42.
	 */
	private String sucursal;

	private String numero;

	private String descripcion;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
