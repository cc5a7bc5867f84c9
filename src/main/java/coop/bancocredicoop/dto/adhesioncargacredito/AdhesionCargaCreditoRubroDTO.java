/*
 * Code and description String pair with an empty constructor and one that sets both; no logic ties
 * the description to the code.
 */
package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdhesionCargaCreditoRubroDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descripcion;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public AdhesionCargaCreditoRubroDTO() {
	}

	/**
	 * Arguments go code first, then description; both are Strings, so swapping them still compiles
	 * and silently stores the wrong values.
	 */
	public AdhesionCargaCreditoRubroDTO(String codigo, String descripcion) {
		this.codigo = codigo;
		this.descripcion = descripcion;
	}
}
