/*
 * Holds one communication medium: its code, a direccion string, an area code and a Long
 * idEmpresaCelular.
 */
package coop.bancocredicoop.dto.mensajes.alertas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MedioComunicacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codigoMedioComunicacion;
	/**
	 * direccion is a free String whose format is not checked here.
	 */
	private String direccion;
	private String codigoArea;
	/**
	 * idEmpresaCelular is a Long wrapper, so it is null until set, and unboxing it while null
	 * throws NullPointerException.
	 */
	private Long idEmpresaCelular;

	public String getCodigoMedioComunicacion() {
		return codigoMedioComunicacion;
	}

	public void setCodigoMedioComunicacion(String codigoMedioComunicacion) {
		this.codigoMedioComunicacion = codigoMedioComunicacion;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getCodigoArea() {
		return codigoArea;
	}

	public void setCodigoArea(String codigoArea) {
		this.codigoArea = codigoArea;
	}

	public Long getIdEmpresaCelular() {
		return idEmpresaCelular;
	}

	public void setIdEmpresaCelular(Long idEmpresaCelular) {
		this.idEmpresaCelular = idEmpresaCelular;
	}
}
