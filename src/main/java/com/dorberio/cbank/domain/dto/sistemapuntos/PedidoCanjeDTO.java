/*
 * Holds cantidad, idRecompensa and nombre, with accessors only.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PedidoCanjeDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private int cantidad;

	public int getCantidad() {
		return cantidad;
	}

	public void setCantidad(int cantidad) {
		this.cantidad = cantidad;
	}

	/**
	 * An int here while DetalleRecompensaDTO keeps idRecompensa as a Long, so moving a value
	 * across needs an explicit narrowing such as intValue(); both ints default to 0.
	 */
	private int idRecompensa;

	public int getIdRecompensa() {
		return idRecompensa;
	}

	public void setIdRecompensa(int idRecompensa) {
		this.idRecompensa = idRecompensa;
	}

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
