/*
 * Result holder with no constructor logic: every field is a String filled through its setter with
 * no parsing or validation, and unset fields stay null.
 */
package com.dorberio.cbank.domain.dto.monex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MonexResultadoDTO implements DataTransferObject{
	
	/**
	 * The fields are package-private, so classes in this package can read them without the
	 * getters.
	 */
	String codigoResultado;	
	String codigoSolicitud;
	String estadoSolicitud;
	String fechaCompletaSolicitud;
	String fechaCompletaEmision;
	String coc;
	String errores;
	
	
	public String getCodigoResultado() {
		return codigoResultado;
	}
	public void setCodigoResultado(String codigoResultado) {
		this.codigoResultado = codigoResultado;
	}
	public String getCodigoSolicitud() {
		return codigoSolicitud;
	}
	public void setCodigoSolicitud(String codigoSolicitud) {
		this.codigoSolicitud = codigoSolicitud;
	}
	public String getEstadoSolicitud() {
		return estadoSolicitud;
	}
	public void setEstadoSolicitud(String estadoSolicitud) {
		this.estadoSolicitud = estadoSolicitud;
	}
	public String getFechaCompletaSolicitud() {
		return fechaCompletaSolicitud;
	}
	public void setFechaCompletaSolicitud(String fechaCompletaSolicitud) {
		this.fechaCompletaSolicitud = fechaCompletaSolicitud;
	}
	public String getFechaCompletaEmision() {
		return fechaCompletaEmision;
	}
	public void setFechaCompletaEmision(String fechaCompletaEmision) {
		this.fechaCompletaEmision = fechaCompletaEmision;
	}
	public String getCoc() {
		return coc;
	}
	public void setCoc(String coc) {
		this.coc = coc;
	}
	/**
	 * The errores field is reached only through this get/setDescripcionErrores pair, whose names
	 * differ from the field's.
	 */
	public void setDescripcionErrores(String errores) {
		this.errores = errores;
	}
	public String getDescripcionErrores() {
		return errores;
	}	
}
