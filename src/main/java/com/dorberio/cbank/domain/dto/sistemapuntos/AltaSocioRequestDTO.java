package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The interesting-data list starts empty, so a new request serializes an empty list rather than
 * null unless the setter is passed null.
 */
public class AltaSocioRequestDTO extends AbstractRequestDTO implements DataTransferObject
{

    private static final long serialVersionUID = -2978123245834220155L;

    private Long nroCuentaPuntos;

	private String email;

	private String codAreaCelular;

	private String celular;

	/**
	 * The getter hands out this same list, so callers can add entries in place; the setter
	 * replaces the reference without copying.
	 */
	private List<DatoInteresDTO> datosInteres = new ArrayList<>();

	/**
	 * Kept as a String rather than a Boolean, so whatever value the caller places here is passed
	 * on unchanged.
	 */
	private String recibirComunicacion;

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
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the codAreaCelular
	 */
	public String getCodAreaCelular() {
		return codAreaCelular;
	}

	/**
	 * @param codAreaCelular the codAreaCelular to set
	 */
	public void setCodAreaCelular(String codAreaCelular) {
		this.codAreaCelular = codAreaCelular;
	}

	/**
	 * @return the celular
	 */
	public String getCelular() {
		return celular;
	}

	/**
	 * @param celular the celular to set
	 */
	public void setCelular(String celular) {
		this.celular = celular;
	}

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

	/**
	 * @return the recibirComunicacion
	 */
	public String getRecibirComunicacion() {
		return recibirComunicacion;
	}

	/**
	 * @param recibirComunicacion the recibirComunicacion to set
	 */
	public void setRecibirComunicacion(String recibirComunicacion) {
		this.recibirComunicacion = recibirComunicacion;
	}

}
