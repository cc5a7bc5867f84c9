package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SistemaPuntosEventosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String operatoria;

	public String getOperatoria() {
		return operatoria;
	}

	public void setOperatoria(String operatoria) {
		this.operatoria = operatoria;
	}

	private String idAdherente;

	public String getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(String idAdherente) {
		this.idAdherente = idAdherente;
	}

	private String fecha;

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
}
