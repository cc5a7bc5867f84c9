/*
 * Request that identifies a points account by number, in addition to the operator id inherited
 * from AbstractRequestDTO.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BajaSocioRequesDTO extends AbstractRequestDTO implements DataTransferObject
{

    private static final long serialVersionUID = 6335389683664855237L;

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

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// The static accessor returns the class's serialization constant, 6335389683664855237L,
		// and does not depend on any instance state.
		return serialVersionUID;
	}

}
