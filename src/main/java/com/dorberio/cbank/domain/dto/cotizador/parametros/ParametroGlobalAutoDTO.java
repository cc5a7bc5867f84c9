/*
 * Response object that adds six raw ArrayList fields to its base class's status flag, status text
 * and two Long values, each exposed through a plain getter and setter.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

import java.util.ArrayList;

public class ParametroGlobalAutoDTO extends CotizadorResponseDTO {
	
	/**
	 * Raw ArrayList, so no element type is enforced; readers must cast each element to whatever
	 * type was stored.
	 */
	private ArrayList usos;
	private ArrayList ivas;
	private ArrayList accesorios;
	private ArrayList provincias;
	private ArrayList cuotas;
	private ArrayList ajustes;

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object too.
	 */
	public ArrayList getAjustes() {
		return ajustes;
	}
	public void setAjustes(ArrayList ajustes) {
		this.ajustes = ajustes;
	}
	public ArrayList getAccesorios() {
		return accesorios;
	}
	public void setAccesorios(ArrayList accesorios) {
		this.accesorios = accesorios;
	}
	public ArrayList getCuotas() {
		return cuotas;
	}
	public void setCuotas(ArrayList cuotas) {
		this.cuotas = cuotas;
	}
	public ArrayList getIvas() {
		return ivas;
	}
	public void setIvas(ArrayList ivas) {
		this.ivas = ivas;
	}
	public ArrayList getProvincias() {
		return provincias;
	}
	public void setProvincias(ArrayList provincias) {
		this.provincias = provincias;
	}
	public ArrayList getUsos() {
		return usos;
	}
	public void setUsos(ArrayList usos) {
		this.usos = usos;
	}
	
	
	
	
}
