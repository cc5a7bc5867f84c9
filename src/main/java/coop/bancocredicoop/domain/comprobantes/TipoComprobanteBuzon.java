/*
 * Persistible record pairing a mailbox voucher type code with its description and a numeric id. It
 * holds plain values and has no behavior beyond its getters and setters.
 */
package coop.bancocredicoop.domain.comprobantes;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class TipoComprobanteBuzon implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String codigoComprobanteBuzon;
	private String descripcion;
	/**
	 * Boxed Long, so it stays null until a value is assigned, unlike a primitive that would
	 * default to zero.
	 */
	private Long id;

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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
