/*
 * Has the same shape as the bank entry in this package: an Integer codigo and a String
 * descripcion, with plain accessors.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BoletoTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when absent; == between two Integer codes compares references, so use equals.
	 */
	private Integer codigo;
	private String descripcion;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
