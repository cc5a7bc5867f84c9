/*
 * Persistent value pairing an Integer code with a TipoOperacion object and a Long id, exposed
 * through plain getters and setters with no validation or derived state.
 */
package coop.bancocredicoop.domain.operaciones;

import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class TipoOperacionBuzon implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer, so it reads null until set, and unboxing it into an int before then throws
	 * NullPointerException.
	 */
	private Integer codigoOperacionBuzon;
	private Long id;
	private TipoOperacion tipoOperacion;

	public Integer getCodigoOperacionBuzon() {
		return codigoOperacionBuzon;
	}

	public void setCodigoOperacionBuzon(Integer codigoOperacionBuzon) {
		this.codigoOperacionBuzon = codigoOperacionBuzon;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TipoOperacion getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(TipoOperacion tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}
}
