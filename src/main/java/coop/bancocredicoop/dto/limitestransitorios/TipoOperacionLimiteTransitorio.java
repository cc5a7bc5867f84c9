package coop.bancocredicoop.dto.limitestransitorios;

import java.io.Serializable;

/**
 * Operation type on which a transitory (upper) limit may be requested.
 */
public class TipoOperacionLimiteTransitorio implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Long wrapper, so a new instance has a null id until it is set.
	 */
	private Long id;
	private String descripcion;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
