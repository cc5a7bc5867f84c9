/*
 * Response that returns a single points-account number.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AltaSocioResponseDTO implements DataTransferObject
{

    private static final long serialVersionUID = 3031328495643923739L;

    /**
     * The account number is a boxed Long and stays null until setNroCuentaPuntos is called.
     */
    private Long nroCuentaPuntos;

	/**
	 * @return the nroCuentaPuntos
	 */
	public Long getNroCuentaPuntos() {
		return nroCuentaPuntos;
	}

	/**
	 * @param nroCuentaPuntos the nroCuentaPuntos to set
	 */
	public void setNroCuentaPuntos(Long nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

}
