/*
 * Mutable, serializable bean carrying the fields of a pacta-entrega request: a name, a piece
 * number, address parts, a cambio value, an agreed date-time and an observation. Every field is a
 * String with a plain getter and setter, so nothing here parses, validates, trims or defaults a
 * value. All fields start null until set.
 */
package coop.bancocredicoop.service.urbano.domain;

import java.io.Serializable;

public class PactaEntregaRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, so an altura such as 1234B passes through unchanged and no numeric check
	 * happens here.
	 */
	private String altura;
	private String calle;
	private String cambio;
	private String ciudad;
	private String codigoPostal;
	/**
	 * The agreed date and time is free text. Its format is whatever the caller sets, and no
	 * parsing happens in this bean.
	 */
	private String fechaHsPactada;
	private String nombre;
	private String numeroPieza;
	/**
	 * Free-text observation with no length limit enforced here.
	 */
	private String observacion;
	private String pisoDto;
	private String provincia;
	private String transversal;

	public String getAltura() {
		return altura;
	}

	public void setAltura(String altura) {
		this.altura = altura;
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getCambio() {
		return cambio;
	}

	public void setCambio(String cambio) {
		this.cambio = cambio;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public String getFechaHsPactada() {
		return fechaHsPactada;
	}

	/**
	 * Stores the value unchecked; null and empty strings are both accepted.
	 */
	public void setFechaHsPactada(String fechaHsPactada) {
		this.fechaHsPactada = fechaHsPactada;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNumeroPieza() {
		return numeroPieza;
	}

	public void setNumeroPieza(String numeroPieza) {
		this.numeroPieza = numeroPieza;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public String getPisoDto() {
		return pisoDto;
	}

	public void setPisoDto(String pisoDto) {
		this.pisoDto = pisoDto;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getTransversal() {
		return transversal;
	}

	public void setTransversal(String transversal) {
		this.transversal = transversal;
	}
}
