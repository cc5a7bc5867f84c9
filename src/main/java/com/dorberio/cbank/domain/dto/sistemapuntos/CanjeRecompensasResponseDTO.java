/*
 * Response holding the balance after a redemption, two lists of PedidoCanjeDTO split into
 * available and unavailable entries, and an optional MensajeCanjeDTO. Because it extends
 * AbstractRequestDTO, it also carries an idOpeador field.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.List;

public class CanjeRecompensasResponseDTO extends AbstractRequestDTO implements DataTransferObject
{

    private static final long serialVersionUID = -4588625823452278780L;

    /**
     * The new balance is a boxed Long and stays null until it is set.
     */
    private Long nuevoSaldo;

	/**
	 * Both lists start as empty ArrayLists, so their getters return a non-null list unless a
	 * setter later stores null. Getters return the stored list itself, so changes made through it
	 * show up in this object.
	 */
	private List<PedidoCanjeDTO> recompensasDisponibles = new ArrayList<>();

	private List<PedidoCanjeDTO> recompensasNoDisponibles = new ArrayList<>();

	/**
	 * The message has no default value and reads null until setMensaje is called.
	 */
	private MensajeCanjeDTO mensaje;

	/**
	 * @return the nuevoSaldo
	 */
	public Long getNuevoSaldo() {
		return nuevoSaldo;
	}

	/**
	 * @param nuevoSaldo the nuevoSaldo to set
	 */
	public void setNuevoSaldo(Long nuevoSaldo) {
		this.nuevoSaldo = nuevoSaldo;
	}

	/**
	 * @return the recompensasDisponibles
	 */
	public List<PedidoCanjeDTO> getRecompensasDisponibles() {
		return recompensasDisponibles;
	}

	/**
	 * @param recompensasDisponibles the recompensasDisponibles to set
	 */
	public void setRecompensasDisponibles(List<PedidoCanjeDTO> recompensasDisponibles) {
		this.recompensasDisponibles = recompensasDisponibles;
	}

	/**
	 * @return the recompensasNoDisponibles
	 */
	public List<PedidoCanjeDTO> getRecompensasNoDisponibles() {
		return recompensasNoDisponibles;
	}

	/**
	 * @param recompensasNoDisponibles the recompensasNoDisponibles to set
	 */
	public void setRecompensasNoDisponibles(List<PedidoCanjeDTO> recompensasNoDisponibles) {
		this.recompensasNoDisponibles = recompensasNoDisponibles;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public MensajeCanjeDTO getMensaje() {
		return mensaje;
	}

	public void setMensaje(MensajeCanjeDTO mensaje) {
		this.mensaje = mensaje;
	}

}
