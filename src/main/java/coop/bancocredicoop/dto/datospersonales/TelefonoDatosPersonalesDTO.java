/*
 * Holds one phone entry: country code, area code, prefix and number as separate Strings, plus
 * company, status, type, counter and an alert flag. Nothing joins the number parts or checks that
 * companiaDescripcion matches compania, so callers set and read each one independently.
 */
package coop.bancocredicoop.dto.datospersonales;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TelefonoDatosPersonalesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String codArea;
	private String codNovedad;
	private String compania;
	/**
	 * counter is a String, so it is neither incremented nor compared numerically here.
	 */
	private String counter;
	/**
	 * This is a Boolean wrapper rather than a boolean, so the flag has three states: null when
	 * never set, true and false. Assigning getEsTelefonoAlerta() to a boolean while it is null
	 * throws NullPointerException.
	 */
	private Boolean esTelefonoAlerta;
	private String numero;
	private String prefijo;
	private String status;
	private String tipo;
	private String companiaDescripcion;
	private String codPais;

	public String getCodArea() {
		return codArea;
	}

	public void setCodArea(String codArea) {
		this.codArea = codArea;
	}

	public String getCodNovedad() {
		return codNovedad;
	}

	public void setCodNovedad(String codNovedad) {
		this.codNovedad = codNovedad;
	}

	public String getCompania() {
		return compania;
	}

	public void setCompania(String compania) {
		this.compania = compania;
	}

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public Boolean getEsTelefonoAlerta() {
		return esTelefonoAlerta;
	}

	public void setEsTelefonoAlerta(Boolean esTelefonoAlerta) {
		this.esTelefonoAlerta = esTelefonoAlerta;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getPrefijo() {
		return prefijo;
	}

	public void setPrefijo(String prefijo) {
		this.prefijo = prefijo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCompaniaDescripcion() {
		return companiaDescripcion;
	}

	public void setCompaniaDescripcion(String companiaDescripcion) {
		this.companiaDescripcion = companiaDescripcion;
	}

	public String getCodPais() {
		return codPais;
	}

	public void setCodPais(String codPais) {
		this.codPais = codPais;
	}
}
