/*
 * Request that selects one reward by its numeric id, in addition to the inherited operator id.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DetalleRecompensaRequestDTO extends AbstractRequestDTO implements DataTransferObject
{

    private static final long serialVersionUID = 2817965396565828619L;

    /**
     * The id is a Long, while RecompensaDTO keeps its own idRecompensa as a String.
     */
    private Long idRecompensa;

	/**
	 * @return the idRecompensa
	 */
	public Long getIdRecompensa() {
		return idRecompensa;
	}

	/**
	 * @param idRecompensa the idRecompensa to set
	 */
	public void setIdRecompensa(Long idRecompensa) {
		this.idRecompensa = idRecompensa;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// The static accessor returns this class's serialization constant and needs no instance.
		return serialVersionUID;
	}

}
