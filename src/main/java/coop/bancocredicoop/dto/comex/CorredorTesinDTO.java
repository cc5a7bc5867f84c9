/*
 * Pairs an Integer codigo with a nombre for one corredor entry; both stay null until set.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CorredorTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Integer codigo;
	private String nombre;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
