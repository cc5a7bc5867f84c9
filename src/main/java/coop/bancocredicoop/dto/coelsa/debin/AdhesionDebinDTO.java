/*
 * Pairs a cbu string with an adherence flag.
 */
package coop.bancocredicoop.dto.coelsa.debin;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdhesionDebinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String cbu;

	/**
	 * Boxed Boolean, so null means unknown; unboxing a null into a boolean throws
	 * NullPointerException.
	 */
	private Boolean adherido;

	public String getCbu() {
		return cbu;
	}

	public void setCbu(String cbu) {
		this.cbu = cbu;
	}

	public Boolean getAdherido() {
		return adherido;
	}

	public void setAdherido(Boolean adherido) {
		this.adherido = adherido;
	}
}
