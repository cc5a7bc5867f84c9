/*
 * Holds an adhesion id, a list of MedioComunicacionDTO entries and an aceptaPublicidad flag.
 */
package coop.bancocredicoop.dto.mensajes.alertas;

import java.util.List;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdhesionMensajeYAvisoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String idAdhesion;
	/**
	 * The list is stored and returned as the same object, so adding to the returned list changes
	 * this instance. It may also be null.
	 */
	private List<MedioComunicacionDTO> mediosComunicacion;
	/**
	 * This is a Boolean wrapper, so the flag is null until set and otherwise true or false.
	 */
	private Boolean aceptaPublicidad;

	public String getIdAdhesion() {
		return idAdhesion;
	}

	public void setIdAdhesion(String idAdhesion) {
		this.idAdhesion = idAdhesion;
	}

	public List<MedioComunicacionDTO> getMediosComunicacion() {
		return mediosComunicacion;
	}

	public void setMediosComunicacion(List<MedioComunicacionDTO> mediosComunicacion) {
		this.mediosComunicacion = mediosComunicacion;
	}

	public Boolean getAceptaPublicidad() {
		return aceptaPublicidad;
	}

	public void setAceptaPublicidad(Boolean aceptaPublicidad) {
		this.aceptaPublicidad = aceptaPublicidad;
	}
}
