/*
 * Response object that adds five raw ArrayList fields to its base class's status flag, status text
 * and two Long values, each behind a plain getter and setter.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

import java.util.ArrayList;

public class ParametroGlobalHogarDTO extends CotizadorResponseDTO {
	
	/**
	 * Raw type: elements are untyped, so callers cast on read, and a null list is returned until
	 * the setter runs.
	 */
	private ArrayList coberturas;
	private ArrayList bonificaciones;
	private ArrayList viviendas;
	private ArrayList propietarios;
	private ArrayList cotizaciones;
	public ArrayList getBonificaciones() {
		return bonificaciones;
	}
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list are seen
	 * through getBonificaciones.
	 */
	public void setBonificaciones(ArrayList bonificaciones) {
		this.bonificaciones = bonificaciones;
	}
	public ArrayList getCoberturas() {
		return coberturas;
	}
	public void setCoberturas(ArrayList coberturas) {
		this.coberturas = coberturas;
	}
	public ArrayList getCotizaciones() {
		return cotizaciones;
	}
	public void setCotizaciones(ArrayList cotizaciones) {
		this.cotizaciones = cotizaciones;
	}
	public ArrayList getPropietarios() {
		return propietarios;
	}
	public void setPropietarios(ArrayList propietarios) {
		this.propietarios = propietarios;
	}
	public ArrayList getViviendas() {
		return viviendas;
	}
	public void setViviendas(ArrayList viviendas) {
		this.viviendas = viviendas;
	}
	
	
	
}
