/*
 * Holds one branch: a numeric id, a text field named sucursal, a description, an address, a
 * locality and ordenDespacho. There is no logic beyond access.
 */
package coop.bancocredicoop.domain.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Branch as the mailbox web services report it.
 */
public class Sucursal implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer id, unlike the Long ids of the persistent types; null until set.
	 */
	private Integer id;
	private String sucursal;
	private String descripcion;
	private String direccion;
	private String localidad;
	/**
	 * Stored as text; nothing here parses it or orders branches by it.
	 */
	private String ordenDespacho;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getOrdenDespacho() {
		return ordenDespacho;
	}

	public void setOrdenDespacho(String ordenDespacho) {
		this.ordenDespacho = ordenDespacho;
	}
}
