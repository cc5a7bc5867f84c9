/*
 * Links an operation type, held as a TipoOperacionDTO, to an Integer code through a mutable
 * Serializable bean; every field is boxed, so each stays null until its setter runs.
 */
package coop.bancocredicoop.dto.operaciones;

import java.io.Serializable;

public class TipoOperacionBuzonDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Long id;
	private TipoOperacionDTO tipoOperacion;
	/**
	 * Boxed Integer, so unboxing a value that was never set throws.
	 */
	private Integer codigoOperacionBuzon;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public TipoOperacionDTO getTipoOperacion() {
		return tipoOperacion;
	}
	public void setTipoOperacion(TipoOperacionDTO tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}
	public Integer getCodigoOperacionBuzon() {
		return codigoOperacionBuzon;
	}
	public void setCodigoOperacionBuzon(Integer codigoOperacionBuzon) {
		this.codigoOperacionBuzon = codigoOperacionBuzon;
	}

}
