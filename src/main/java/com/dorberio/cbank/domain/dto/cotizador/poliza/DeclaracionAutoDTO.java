/*
 * Holds twelve values, eleven Strings and one Integer (km), each null until its setter is called.
 * Setters store the argument as given with no format or range check, and getters return it
 * unchanged.
 */
package com.dorberio.cbank.domain.dto.cotizador.poliza;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Declaracion Auto Asegurado
 */
public class DeclaracionAutoDTO implements DataTransferObject {

	private String estado;
	/**
	 * desgaste and lisa come in Delantero/Delantera and Trasero pairs; each of the four is set and
	 * read on its own, and no code here ties cubiertasNuevas to them.
	 */
	private String cubiertasNuevas;
	private String desgasteDelantero;
	private String lisaDelantera;
	private String desgasteTrasero;
	private String lisaTrasero;
	private String guarda;
	private String vtv;
	private String color;
	/**
	 * km is an Integer wrapper, so getKm returns null when unset; unboxing that result into an int
	 * throws NullPointerException, and negative values are not rejected.
	 */
	private Integer km;
	private String alarma;
	private String cristales;

	/**
	 * Accessors are in alphabetical order, not field order.
	 */
	public String getAlarma() {
		return alarma;
	}

	public void setAlarma(String alarma) {
		this.alarma = alarma;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCristales() {
		return cristales;
	}

	public void setCristales(String cristales) {
		this.cristales = cristales;
	}

	public String getCubiertasNuevas() {
		return cubiertasNuevas;
	}

	public void setCubiertasNuevas(String cubiertasNuevas) {
		this.cubiertasNuevas = cubiertasNuevas;
	}

	public String getDesgasteDelantero() {
		return desgasteDelantero;
	}

	public void setDesgasteDelantero(String desgasteDelantero) {
		this.desgasteDelantero = desgasteDelantero;
	}

	public String getDesgasteTrasero() {
		return desgasteTrasero;
	}

	public void setDesgasteTrasero(String desgasteTrasero) {
		this.desgasteTrasero = desgasteTrasero;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getGuarda() {
		return guarda;
	}

	public void setGuarda(String guarda) {
		this.guarda = guarda;
	}

	public Integer getKm() {
		return km;
	}

	public void setKm(Integer km) {
		this.km = km;
	}

	public String getLisaDelantera() {
		return lisaDelantera;
	}

	public void setLisaDelantera(String lisaDelantera) {
		this.lisaDelantera = lisaDelantera;
	}

	public String getLisaTrasero() {
		return lisaTrasero;
	}

	public void setLisaTrasero(String lisaTrasero) {
		this.lisaTrasero = lisaTrasero;
	}

	public String getVtv() {
		return vtv;
	}

	public void setVtv(String vtv) {
		this.vtv = vtv;
	}

	
}
