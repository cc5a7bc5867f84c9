/*
 * Response that returns only a points-account number.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PersonaAptaResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 2845829976736300991L;

	/**
	 * The account number reads null until setNroCuentaPuntos is called, so callers must tell "not
	 * set" apart from a real number.
	 */
	private Long nroCuentaPuntos;

	public Long getNroCuentaPuntos() {
		return nroCuentaPuntos;
	}

	public void setNroCuentaPuntos(Long nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

}
