package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 *  Clase JavaBean que representa un estado de una alerta
 *  en el sistema.
 *
 */
public class EstadoAlerta implements Persistible
{
	/**
	 * Identifier of the state as persisted.
	 */
	private Long id;
	
	/**
	 * Operator who caused this state change; it may be unset for states not produced by an
	 * operator.
	 */
	private Operador operadorInvolucrado;
	
	/**
	 * Kind of state this record represents; the alert's history is the sequence of these records.
	 */
	private TipoEstadoAlerta tipoEstado;
	
	/**
	 * When this state was recorded; used to order the alert's state changes.
	 */
	private Date fechaCreacion;
	
    /**
     * Retorna el Id del estado de la alerta
     * @return id
     * 
     */
	public Long getId() 
	{
		return id;
	}

    /**
     * Setea el Id del estado de la alerta
     * @param id
     * 
     */
	public void setId(Long id) 
	{
		this.id = id;
	}

    /**
     * Retorna el Operador involucrado en el cambio de estado
     * de la alerta
     * @return objeto de tipo Operador
     * 
     */
	public Operador getOperadorInvolucrado() 
	{
		return operadorInvolucrado;
	}

    /**
     * Setea el Operador involucrado en el cambio de estado
     * de la alerta
     * @param operadorInvolucrado   objeto de tipo Operador
     * 
     */
	public void setOperadorInvolucrado(Operador operadorInvolucrado) 
	{
		this.operadorInvolucrado = operadorInvolucrado;
	}

    /**
     * Retorna la fecha de creación del estado de la alerta
     * @return fechaCreacion
     * 
     */
	public Date getFechaCreacion() 
	{
		return fechaCreacion;
	}

    /**
     * Setea la fecha de creación del estado de la alerta
     * @param fechaCreacion
     * 
     */
	public void setFechaCreacion(Date fechaCreacion) 
	{
		this.fechaCreacion = fechaCreacion;
	}

    /**
     * Retorna el tipo de estado de la alerta
     * @return tipoEstado   objeto de tipo TipoEstadoAlerta
     * 
     */
	public TipoEstadoAlerta getTipoEstado() 
	{
		return tipoEstado;
	}

    /**
     * Setea el tipo de estado de la alerta
     * @param tipoEstado   objeto de tipo TipoEstadoAlerta
     * 
     */
	public void setTipoEstado(TipoEstadoAlerta tipoEstado) 
	{
		this.tipoEstado = tipoEstado;
	}

	
}
