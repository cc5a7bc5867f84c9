/*
 * Response object that adds four raw List fields to its base class's status and Long values;
 * setters keep the passed reference and getters return it unchanged.
 */
package com.dorberio.cbank.domain.dto.cotizador.parametros;

import com.dorberio.cbank.domain.dto.cotizador.CotizadorResponseDTO;

import java.util.List;

public class ParametroGlobalComercioDTO extends CotizadorResponseDTO {

	/**
	 * Declared as the List interface, so any List implementation may be set, unlike
	 * ParametroGlobalAutoDTO and ParametroGlobalHogarDTO, which require ArrayList.
	 */
	private List actividades;
	private List coberturas;
	private List bonificaciones;
	private List ivas;

	
	public List getActividades() {
		return actividades;
	}

	public void setActividades(List actividades) {
		this.actividades = actividades;
	}

	public List getBonificaciones() {
		return bonificaciones;
	}

	public void setBonificaciones(List bonificaciones) {
		this.bonificaciones = bonificaciones;
	}

	public List getCoberturas() {
		return coberturas;
	}

	public void setCoberturas(List coberturas) {
		this.coberturas = coberturas;
	}

	public List getIvas() {
		return ivas;
	}

	public void setIvas(List ivas) {
		this.ivas = ivas;
	}
	
}
