/*
 * Response that returns the id of a baja request. Because it extends AbstractRequestDTO, it also
 * carries an idOpeador field.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BajaSocioResponseDTO extends AbstractRequestDTO implements DataTransferObject
{

    private static final long serialVersionUID = 3595572027273970961L;

    /**
     * The id is a boxed Long that reads null until setIdSolicitudBaja assigns it.
     */
    private Long idSolicitudBaja;

	/**
	 * @return the idSolicitudBaja
	 */
	public Long getIdSolicitudBaja() {
		return idSolicitudBaja;
	}

	/**
	 * @param idSolicitudBaja the idSolicitudBaja to set
	 */
	public void setIdSolicitudBaja(Long idSolicitudBaja) {
		this.idSolicitudBaja = idSolicitudBaja;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
