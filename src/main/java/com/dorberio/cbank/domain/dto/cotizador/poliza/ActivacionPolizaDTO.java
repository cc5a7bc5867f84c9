/*
 * Holds four values (ramo, operacion, opebanca and estadoact) behind plain accessors that store
 * and return them unchanged, with no checks.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ActivacionPolizaDTO implements DataTransferObject {
	
	/**
	 * Fixed serialization version id; if instances are serialized, changing it makes previously
	 * written forms fail to deserialize.
	 */
	private static final long serialVersionUID = -6073576849145391325L;
	
	private String ramo;
	/**
	 * Long wrappers, so operacion and opebanca read as null until set rather than as zero.
	 */
	private Long operacion;
	private Long opebanca;
	private String estadoact;
	
	/**
	 * Every accessor here is final, so a subclass cannot change how these values are read or
	 * written.
	 */
	public final String getEstadoact() {
		return estadoact;
	}
	public final void setEstadoact(String estadoact) {
		this.estadoact = estadoact;
	}
	public final Long getOpebanca() {
		return opebanca;
	}
	public final void setOpebanca(Long opebanca) {
		this.opebanca = opebanca;
	}
	public final Long getOperacion() {
		return operacion;
	}
	public final void setOperacion(Long operacion) {
		this.operacion = operacion;
	}
	public final String getRamo() {
		return ramo;
	}
	public final void setRamo(String ramo) {
		this.ramo = ramo;
	}
	
	
	
}
