/*
 * Extends AbstractRequestDTO with the fields of one request: a points account number, a
 * recompensas list, a dto string and a block of address and contact strings (calle, calle1,
 * calle2, altura, piso, localidad, provincia, cp, codArea, telefono). Every value is set
 * independently through its setter and none is checked or derived here.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import java.util.List;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CanjeRecompensasRequestDTO extends AbstractRequestDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String dto;

	public String getDto() {
		return dto;
	}

	public void setDto(String dto) {
		this.dto = dto;
	}

	private String calle;

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	private String provincia;

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	private String localidad;

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	private String calle2;

	public String getCalle2() {
		return calle2;
	}

	public void setCalle2(String calle2) {
		this.calle2 = calle2;
	}

	private String codArea;

	public String getCodArea() {
		return codArea;
	}

	public void setCodArea(String codArea) {
		this.codArea = codArea;
	}

	private String calle1;

	public String getCalle1() {
		return calle1;
	}

	public void setCalle1(String calle1) {
		this.calle1 = calle1;
	}

	/**
	 * Raw List: the compiler does not check what it holds, and it stays null until setRecompensas
	 * is called.
	 */
	private List recompensas;

	public List getRecompensas() {
		return recompensas;
	}

	public void setRecompensas(List recompensas) {
		this.recompensas = recompensas;
	}

	private String telefono;

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	/**
	 * altura, piso, cp and codArea are strings, so leading zeros and letters survive exactly as
	 * entered.
	 */
	private String altura;

	public String getAltura() {
		return altura;
	}

	public void setAltura(String altura) {
		this.altura = altura;
	}

	private String piso;

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	/**
	 * Boxed Long, so an absent account number is null; unboxing it to long without a check throws
	 * NullPointerException.
	 */
	private Long nroCuentaPuntos;

	public Long getNroCuentaPuntos() {
		return nroCuentaPuntos;
	}

	public void setNroCuentaPuntos(Long nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

	private String cp;

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}
}
