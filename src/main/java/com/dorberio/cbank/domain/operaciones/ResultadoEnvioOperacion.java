/*
 * A Persistible result entry tying an Operacion to a nroAdherente, with procesado and estado codes
 * and a fechaProceso.
 */
package com.dorberio.cbank.domain.operaciones;

import java.util.Date;
import coop.bancocredicoop.common.data.Persistible;

public class ResultadoEnvioOperacion implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * procesado and estado are boxed Integers whose meaning this class does not define; both may
	 * be null.
	 */
	private Integer procesado;

	public Integer getProcesado() {
		return procesado;
	}

	public void setProcesado(Integer procesado) {
		this.procesado = procesado;
	}

	private Integer estado;

	public Integer getEstado() {
		return estado;
	}

	public void setEstado(Integer estado) {
		this.estado = estado;
	}

	/**
	 * Holds the Operacion by reference, so any subclass such as PagarVepOperacion fits here.
	 */
	private Operacion operacion;

	public Operacion getOperacion() {
		return operacion;
	}

	public void setOperacion(Operacion operacion) {
		this.operacion = operacion;
	}

	private String nroAdherente;

	public String getNroAdherente() {
		return nroAdherente;
	}

	public void setNroAdherente(String nroAdherente) {
		this.nroAdherente = nroAdherente;
	}

	private Date fechaProceso;

	public Date getFechaProceso() {
		return fechaProceso;
	}

	public void setFechaProceso(Date fechaProceso) {
		this.fechaProceso = fechaProceso;
	}
}
