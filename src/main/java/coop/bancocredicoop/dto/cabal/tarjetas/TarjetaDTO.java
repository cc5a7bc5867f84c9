/*
 * Wraps a single pan String with plain accessors, the same shape as ConsultaRubrosDTO, and checks
 * nothing.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TarjetaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String pan;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}
}
