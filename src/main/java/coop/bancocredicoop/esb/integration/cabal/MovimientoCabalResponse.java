/*
 * Read-only holder of ten values: mostly strings, plus a DateUnit, two Numeric fields and a boxed
 * Integer. No setter or constructor exists, so each field is null until populated from outside.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class MovimientoCabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titTarjeta;
	private Integer tarjeta;
	private DateUnit fecha;
	private Numeric nroComercio;
	private String nomFantasia;
	/**
	 * Eight fields match DebitoCabalResponse by name and type; this type has titTarjeta and moneda
	 * where that one has nombre.
	 */
	private String moneda;
	private Numeric importe;
	private String desRubro;
	private String nroTel;
	private String domi;

	public String getTitTarjeta() {
		return titTarjeta;
	}

	public Integer getTarjeta() {
		return tarjeta;
	}

	public DateUnit getFecha() {
		return fecha;
	}

	public Numeric getNroComercio() {
		return nroComercio;
	}

	public String getNomFantasia() {
		return nomFantasia;
	}

	public String getMoneda() {
		return moneda;
	}

	public Numeric getImporte() {
		return importe;
	}

	public String getDesRubro() {
		return desRubro;
	}

	public String getNroTel() {
		return nroTel;
	}

	public String getDomi() {
		return domi;
	}
}
