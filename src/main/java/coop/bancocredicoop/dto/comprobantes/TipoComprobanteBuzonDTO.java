/*
 * Describes a comprobante type for the buzon: a numeric id, its own code string and a description.
 */
package coop.bancocredicoop.dto.comprobantes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TipoComprobanteBuzonDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * Separate from id; the code is text, and nothing here checks that it matches the id.
	 */
	private String codigoComprobanteBuzon;
	private String descripcion;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigoComprobanteBuzon() {
		return codigoComprobanteBuzon;
	}

	public void setCodigoComprobanteBuzon(String codigoComprobanteBuzon) {
		this.codigoComprobanteBuzon = codigoComprobanteBuzon;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
