package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * A car coverage the insurer offers in a quote ("cobertura"): its code and description.
 */
public class CoberturaAutoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * No equals or hashCode, so two coverages with the same codigo are distinct in sets and maps.
	 */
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
}
