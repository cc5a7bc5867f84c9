/*
 * Holds one row of descripcion, fecha, puntos, signoPuntos, tipoMov and fechaAcreditacion, with
 * accessors only.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import java.util.Date;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class MovimientoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String descripcion;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * fecha and fechaAcreditacion are separate mutable Date fields; the getters return the stored
	 * instances, so caller edits alter this object.
	 */
	private Date fecha;

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * Primitive long, 0 until set; the separate signoPuntos string is not applied to it here, so
	 * any sign must be combined by the reader.
	 */
	private long puntos;

	public long getPuntos() {
		return puntos;
	}

	public void setPuntos(long puntos) {
		this.puntos = puntos;
	}

	private String signoPuntos;

	public String getSignoPuntos() {
		return signoPuntos;
	}

	public void setSignoPuntos(String signoPuntos) {
		this.signoPuntos = signoPuntos;
	}

	private String tipoMov;

	public String getTipoMov() {
		return tipoMov;
	}

	public void setTipoMov(String tipoMov) {
		this.tipoMov = tipoMov;
	}

	private Date fechaAcreditacion;

	public Date getFechaAcreditacion() {
		return fechaAcreditacion;
	}

	public void setFechaAcreditacion(Date fechaAcreditacion) {
		this.fechaAcreditacion = fechaAcreditacion;
	}
}
