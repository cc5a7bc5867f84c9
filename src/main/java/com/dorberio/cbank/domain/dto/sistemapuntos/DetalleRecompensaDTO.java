/*
 * Describes one reward entry: id, nombre, nombreRubro, descripcion, an image address, stock and
 * valorPuntos, with accessors only.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DetalleRecompensaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long idRecompensa;

	public Long getIdRecompensa() {
		return idRecompensa;
	}

	public void setIdRecompensa(Long idRecompensa) {
		this.idRecompensa = idRecompensa;
	}

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	private String nombreRubro;

	public String getNombreRubro() {
		return nombreRubro;
	}

	public void setNombreRubro(String nombreRubro) {
		this.nombreRubro = nombreRubro;
	}

	/**
	 * stock and valorPuntos are primitive longs that default to 0, so an unset value reads the
	 * same as a real zero.
	 */
	private long stock;

	public long getStock() {
		return stock;
	}

	public void setStock(long stock) {
		this.stock = stock;
	}

	private String urlImagenGde;

	/**
	 * Bean introspection names this property URLImagenGde, not urlImagenGde, because
	 * Introspector.decapitalize leaves names starting with two capitals unchanged; any mapping by
	 * property name must use that spelling.
	 */
	public String getURLImagenGde() {
		return urlImagenGde;
	}

	public void setURLImagenGde(String urlImagenGde) {
		this.urlImagenGde = urlImagenGde;
	}

	private long valorPuntos;

	public long getValorPuntos() {
		return valorPuntos;
	}

	public void setValorPuntos(long valorPuntos) {
		this.valorPuntos = valorPuntos;
	}

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
