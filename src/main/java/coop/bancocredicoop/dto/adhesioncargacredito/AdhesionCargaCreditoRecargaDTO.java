/*
 * Transfer object carrying a list of AdhesionCargaCreditoDatoParticularDTO name/value pairs plus
 * seven String fields: channel, company, transaction date, amount, reference, transaction and
 * user. Everything is held as text and passed through unchanged.
 */
package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class AdhesionCargaCreditoRecargaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the getter returns the stored list itself, so items added through it land in
	 * this object, and callers iterating it must handle null.
	 */
	private List<AdhesionCargaCreditoDatoParticularDTO> datosParticulares;
	private String canal;
	private String empresa;
	private String fechaTransaccion;
	/**
	 * Text, not a number: no parsing or rounding happens here, and its decimal separator is
	 * whatever the producer wrote.
	 */
	private String importe;
	private String referencia;
	private String transaccion;
	private String usuario;

	public List<AdhesionCargaCreditoDatoParticularDTO> getDatosParticulares() {
		return datosParticulares;
	}

	public void setDatosParticulares(List<AdhesionCargaCreditoDatoParticularDTO> datosParticulares) {
		this.datosParticulares = datosParticulares;
	}

	public String getCanal() {
		return canal;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getFechaTransaccion() {
		return fechaTransaccion;
	}

	public void setFechaTransaccion(String fechaTransaccion) {
		this.fechaTransaccion = fechaTransaccion;
	}

	public String getImporte() {
		return importe;
	}

	public void setImporte(String importe) {
		this.importe = importe;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getTransaccion() {
		return transaccion;
	}

	public void setTransaccion(String transaccion) {
		this.transaccion = transaccion;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
}
