/*
 * Carries the result of an operation: a computed amount, a count of quota shares, an operation
 * text and investor-profile data, each read and written through plain accessors.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ResultadoOperacionDTO implements DataTransferObject {
	
	/**
	 * These fields have no access modifier, so classes in the same package can read or write them
	 * directly without the setters.
	 */
	Double importeCalculado;
	Double cantidadCuotasPartes;
	String operacionTitulos;
	String perfilInversor;
	String alertaTestInversor;
	/**
	 * Java serialization compares this value when reading an instance back, so it must stay the
	 * same for stored and new forms to remain compatible.
	 */
	private static final long serialVersionUID = 4955751076026884981L;
	
	public Double getImporteCalculado() {
		return importeCalculado;
	}
	public void setImporteCalculado(Double importeCalculado) {
		this.importeCalculado = importeCalculado;
	}
	public Double getCantidadCuotasPartes() {
		return cantidadCuotasPartes;
	}
	public void setCantidadCuotasPartes(Double cantidadCuotasPartes) {
		this.cantidadCuotasPartes = cantidadCuotasPartes;
	}
	public void setOperacionTitulos(String operacion) {
		this.operacionTitulos = operacion;
	}
	public String getOperacionTitulos(){
		return operacionTitulos;
	}
	public String getPerfilInversor() {
		return perfilInversor;
	}
	public void setPerfilInversor(String perfilInversor) {
		this.perfilInversor = perfilInversor;
	}
	public String getAlertaTestInversor() {
		return alertaTestInversor;
	}
	public void setAlertaTestInversor(String alertaTestInversor) {
		this.alertaTestInversor = alertaTestInversor;
	}

}
