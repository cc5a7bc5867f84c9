/*
 * Request that names the points account whose detail is being asked for, next to the inherited
 * operator id.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaDetallePuntosRequestDTO extends AbstractRequestDTO implements DataTransferObject
{

    private static final long serialVersionUID = -4720014486414494592L;

    /**
     * The field is protected rather than private, so subclasses and classes in the same package
     * can read and write it directly without the accessors.
     */
    protected Long nroCuentaPuntos;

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
