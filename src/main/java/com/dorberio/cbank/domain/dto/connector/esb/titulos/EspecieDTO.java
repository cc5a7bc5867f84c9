/*
 * Holds one species (especie) record as plain strings and numbers, filled through setters and read
 * through getters. Its one derived value, getLabelProperty, builds an uppercase "codigo - nombre"
 * label from two string fields. Nothing is parsed or validated, so the quote and its timestamp
 * keep whatever text format the setter received.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class EspecieDTO implements DataTransferObject {
	
	private String codigo;
	private String nombre;
	/**
	 * Kept as text; no numeric conversion happens in this class.
	 */
	private String cotizacion;
	private String fechaHoraCotizacion;
	private String simboloMoneda;
	private String descripcionMoneda;
	private Long codigoInterno; // Identificador interno.
	/**
	 * A Long wrapper, so it is null until a value is set, unlike a primitive.
	 */
	private Long plazo;
	private String agrupante; // Grupo al cual pertenece la especie.
	private String mercado;

	public Long getCodigoInterno() {
		return codigoInterno;
	}

	public void setCodigoInterno(Long codigoInterno) {
		this.codigoInterno = codigoInterno;
	}

	public String getDescripcionMoneda() {
		return descripcionMoneda;
	}

	public void setDescripcionMoneda(String descripcionMoneda) {
		this.descripcionMoneda = descripcionMoneda;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getCotizacion() {
		return cotizacion;
	}

	public void setCotizacion(String cotizacion) {
		this.cotizacion = cotizacion;
	}

	public String getFechaHoraCotizacion() {
		return fechaHoraCotizacion;
	}

	public void setFechaHoraCotizacion(String fechaHoraCotizacion) {
		this.fechaHoraCotizacion = fechaHoraCotizacion;
	}

	public String getSimboloMoneda() {
		return simboloMoneda;
	}

	public void setSimboloMoneda(String simboloMoneda) {
		this.simboloMoneda = simboloMoneda;
	}
	
	public String getLabelProperty(){
		// String concatenation turns a null field into the text "null", so codigo "ab1" with
		// nombre null yields "AB1 - NULL". toUpperCase uses the default locale.
		return (getCodigo() + " - " + getNombre()).toUpperCase();
	}
	
	public Long getPlazo() {
		return plazo;
	}

	public void setPlazo(Long plazo) {
		this.plazo = plazo;
	}	

	public String getAgrupante() {
		return agrupante;
	}

	public void setAgrupante(String agrupante) {
		this.agrupante = agrupante;
	}

	public String getMercado() {
		return mercado;
	}

	public void setMercado(String mercado) {
		this.mercado = mercado;
	}
	
	
}
