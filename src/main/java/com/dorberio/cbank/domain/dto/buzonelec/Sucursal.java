/*
 * Serializable branch bean with an Integer id and five string fields, built empty or through the
 * all-argument constructor.
 */
package com.dorberio.cbank.domain.dto.buzonelec;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * A branch as the electronic mailbox service sends it.
 */
public class Sucursal implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	private String descripcion;
	private String direccion;
	/**
	 * Integer, not int, so an unset id reads as null, and unboxing it to int without a check
	 * throws NullPointerException.
	 */
	private Integer id;
	private String localidad;
	private String ordenDespacho;
	/**
	 * Named like the class; getSucursal returns this string, not a Sucursal object.
	 */
	private String sucursal;

	public Sucursal() {
	}

	/**
	 * Arguments follow the alphabetical field order, with id third; the other five are Strings, so
	 * mixing up any two of them still compiles.
	 */
	public Sucursal(String descripcion, String direccion, Integer id, String localidad, String ordenDespacho, String sucursal) {
		this.descripcion = descripcion;
		this.direccion = direccion;
		this.id = id;
		this.localidad = localidad;
		this.ordenDespacho = ordenDespacho;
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

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}
}
