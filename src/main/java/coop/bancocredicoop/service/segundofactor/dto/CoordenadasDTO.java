/*
 * Carries the coordinate pairs returned by obtenerParesCoordenadas in one raw Collection.
 */
package coop.bancocredicoop.service.segundofactor.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

public class CoordenadasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw type with unchecked elements, stored as given.
	 */
	private Collection coordenadas;

	public Collection getCoordenadas() {
		return coordenadas;
	}

	public void setCoordenadas(Collection coordenadas) {
		this.coordenadas = coordenadas;
	}
}
