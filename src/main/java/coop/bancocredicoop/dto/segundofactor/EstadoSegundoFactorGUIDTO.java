/*
 * Turns an EstadoSegundoFactorDTO into two strings, estado and tipo, through its copying
 * constructor; the no-argument constructor leaves both null for use with the setters.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.service.segundofactor.dto.EstadoSegundoFactorDTO;

public class EstadoSegundoFactorGUIDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String estado;
	private String tipo;

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public EstadoSegundoFactorGUIDTO() {
	}

	/**
	 * Reads both getters once, so later changes to the source don't reach this copy; a null
	 * argument throws NullPointerException.
	 */
	public EstadoSegundoFactorGUIDTO(EstadoSegundoFactorDTO estadoSegundoFactor) {
		this.estado = estadoSegundoFactor.getEstado();
		this.tipo = estadoSegundoFactor.getTipo();
	}
}
