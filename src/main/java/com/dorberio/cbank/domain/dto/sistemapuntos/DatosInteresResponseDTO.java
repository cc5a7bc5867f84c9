/*
 * Response wrapping a list of DatoInteresDTO entries.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.List;

public class DatosInteresResponseDTO implements DataTransferObject
{

    private static final long serialVersionUID = -8884138967078060082L;

    /**
     * The list starts empty, so a response with no entries still returns an empty list rather than
     * null. The setter stores whatever reference it receives, null included.
     */
    private List<DatoInteresDTO> datosInteres = new ArrayList<>();

	/**
	 * @return the datosInteres
	 */
	public List<DatoInteresDTO> getDatosInteres() {
		return datosInteres;
	}

	/**
	 * @param datosInteres the datosInteres to set
	 */
	public void setDatosInteres(List<DatoInteresDTO> datosInteres) {
		this.datosInteres = datosInteres;
	}

}
