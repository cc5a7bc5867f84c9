/*
 * An address record of the SV01 data with street, number, floor, apartment, locality,
 * neighbourhood, postal code, province, address type and a Telefono. It has getters only: no
 * constructor or setter here assigns a field, so any value not filled in elsewhere reads as null.
 */
package coop.bancocredicoop.service.transaccion.persona.specParser.t24;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class DomicilioSV01 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Telefono telefono;
	private String calle;
	/**
	 * The street number is kept as a String, not a number.
	 */
	private String numero;
	private String piso;
	private String departamento;
	private String localidad;
	private String barrio;
	/**
	 * The postal code and province are Numeric, unlike the other fields, which are Strings.
	 */
	private Numeric codigoPostalNRO;
	private Numeric provincia;
	private String tipoDomicilio;

	public Telefono getTelefono() {
		return telefono;
	}

	public String getCalle() {
		return calle;
	}

	public String getNumero() {
		return numero;
	}

	public String getPiso() {
		return piso;
	}

	public String getDepartamento() {
		return departamento;
	}

	public String getLocalidad() {
		return localidad;
	}

	public String getBarrio() {
		return barrio;
	}

	public Numeric getCodigoPostalNRO() {
		return codigoPostalNRO;
	}

	public Numeric getProvincia() {
		return provincia;
	}

	public String getTipoDomicilio() {
		return tipoDomicilio;
	}
}
