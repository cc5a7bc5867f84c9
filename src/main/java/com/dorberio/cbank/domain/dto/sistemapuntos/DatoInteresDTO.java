/*
 * Pair of an interest-data id and its description, with a toString that joins both labelled values
 * into one line.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DatoInteresDTO implements DataTransferObject
{

    private static final long serialVersionUID = -3009881211612479813L;

    /**
     * The id is a String, unlike the Long ids used by other request types in this package.
     */
    private String idDatoInteres;

	private String descripcion;

	/**
	 * @return the idDatoInteres
	 */
	public String getIdDatoInteres() {
		return idDatoInteres;
	}

	/**
	 * @param idDatoInteres the idDatoInteres to set
	 */
	public void setIdDatoInteres(String idDatoInteres) {
		this.idDatoInteres = idDatoInteres;
	}

	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @param descripcion the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	@Override
	public String toString() {
		// Each append adds a label, " : ", and the value, with no separator between the two pairs.
		// For id "7" and description "Viajes" the result is "idDatoInteres : 7descripcion :
		// Viajes", and a null field is printed as "null".
		StringBuffer string = new StringBuffer();
		string.append("idDatoInteres").append(" : ").append(idDatoInteres);
		string.append("descripcion").append(" : ").append(descripcion);
		return string.toString();
	}


}
