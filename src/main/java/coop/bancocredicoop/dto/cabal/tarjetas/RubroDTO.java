package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Holds an id, a descripcion and a bloqueado flag; BloqueoRubroDTO carries a list of these.
 */
public class RubroDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String descripcion;

	/**
	 * Boxed Boolean, so it has three states: true, false and null. The test if (getBloqueado())
	 * throws NullPointerException on null, while Boolean.TRUE.equals(getBloqueado()) treats null
	 * as false.
	 */
	private Boolean bloqueado;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}
}
