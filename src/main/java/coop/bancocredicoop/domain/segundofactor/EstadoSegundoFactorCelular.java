package coop.bancocredicoop.domain.segundofactor;

import com.dorberio.cbank.domain.operaciones.TipoEstado;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.segundofactor.EstadoSegundoFactorCelularDTO;

import java.util.Date;

/**
 * Clase que representa un estado de un segundo factor celular en un determinado momento.
 *
 */
public class EstadoSegundoFactorCelular implements Persistible {

	/** Identificador del objeto */
	private Long id;

	/** Llave del operador que registra el estado (para dar de baja tarjeta, cambiar numero celular) */
	private String operadorInvolucrado;

	/** Fecha en que se registra el estado*/
	private Date fecha;

	/** Estado registrado para el telefono celular */
	private TipoEstado tipoEstado;

	/**
	 * @return the id
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the operadorInvolucrado
	 */
	public String getOperadorInvolucrado() {
		return this.operadorInvolucrado;
	}

	/**
	 * @param operadorInvolucrado the operadorInvolucrado to set
	 */
	public void setOperadorInvolucrado(String operadorInvolucrado) {
		this.operadorInvolucrado = operadorInvolucrado;
	}

	/**
	 * @return the fecha
	 */
	public Date getFecha() {
		return this.fecha;
	}

	/**
	 * @param fecha the fecha to set
	 */
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * @return the tipoEstado
	 */
	public TipoEstado getTipoEstado() {
		return this.tipoEstado;
	}

	/**
	 * @param tipoEstado the tipoEstado to set
	 */
	public void setTipoEstado(TipoEstado tipoEstado) {
		this.tipoEstado = tipoEstado;
	}

	/**
	 * Llenar un <code>EstadoSegundoFactorCelularDTO</code> con los datos de la entidad.
	 * @return <code>EstadoSegundoFactorCelularDTO</code>
	 */
	public EstadoSegundoFactorCelularDTO toDTO() {
		// Builds a new DTO on each call; the Date in fecha is passed as the same reference.
		EstadoSegundoFactorCelularDTO dto = new EstadoSegundoFactorCelularDTO();
		dto.setId(this.id);
		dto.setOperadorInvolucrado(this.operadorInvolucrado);
		dto.setFecha(this.fecha);
		// tipoEstado must be set before conversion, or this line throws a NullPointerException.
		dto.setTipoEstado(this.tipoEstado.toDTO());
		return dto;
	}

}
