/*
 * Carries one service adhesion as plain mutable properties: string codes for service and channel,
 * account, mobile and mail strings, a boxed id, a description and a list of
 * ConfiguracionServicioDTO entries. No method checks or links fields. Each setter stores its
 * argument and each getter returns it unchanged.
 */
package coop.bancocredicoop.dto.mensajes.alertas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class ServicioAdhesionDTO implements DataTransferObject {

	/**
	 * Fixed at 1L; Java serialization compares this value, so changing it stops reading of forms
	 * written with the old value.
	 */
	private static final long serialVersionUID = 1L;

	private String codigoMedioComunicacion;
	private String codigoServicio;
	private String cuenta;
	private String celular;
	/**
	 * Held by reference and null until set, not an empty list; the getter hands back the same
	 * list, so changes made through it show up here.
	 */
	private List<ConfiguracionServicioDTO> configuracionServicio;
	private String correo;
	/**
	 * Primitive, so it defaults to false and can't be null, unlike the boxed idAdhesionServicio
	 * below.
	 */
	private boolean requiereCuenta;
	private Long idAdhesionServicio;
	private String descripcionServicio;

	public String getCodigoMedioComunicacion() {
		return codigoMedioComunicacion;
	}

	public void setCodigoMedioComunicacion(String codigoMedioComunicacion) {
		this.codigoMedioComunicacion = codigoMedioComunicacion;
	}

	public String getCodigoServicio() {
		return codigoServicio;
	}

	public void setCodigoServicio(String codigoServicio) {
		this.codigoServicio = codigoServicio;
	}

	public String getCuenta() {
		return cuenta;
	}

	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public List<ConfiguracionServicioDTO> getConfiguracionServicio() {
		return configuracionServicio;
	}

	public void setConfiguracionServicio(List<ConfiguracionServicioDTO> configuracionServicio) {
		this.configuracionServicio = configuracionServicio;
	}

	public String getCorreo() {
		return correo;
	}

	public void setCorreo(String correo) {
		this.correo = correo;
	}

	public boolean isRequiereCuenta() {
		return requiereCuenta;
	}

	public void setRequiereCuenta(boolean requiereCuenta) {
		this.requiereCuenta = requiereCuenta;
	}

	public Long getIdAdhesionServicio() {
		return idAdhesionServicio;
	}

	public void setIdAdhesionServicio(Long idAdhesionServicio) {
		this.idAdhesionServicio = idAdhesionServicio;
	}

	public String getDescripcionServicio() {
		return descripcionServicio;
	}

	public void setDescripcionServicio(String descripcionServicio) {
		this.descripcionServicio = descripcionServicio;
	}
}
