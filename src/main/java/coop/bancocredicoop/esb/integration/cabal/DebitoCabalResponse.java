/*
 * Read-only holder of nine response values: strings plus DateUnit, Numeric and Integer fields. No
 * setter or constructor exists, so each field stays null until something outside the class fills
 * it.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class DebitoCabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String desRubro;
	private String domi;
	private DateUnit fecha;
	private Numeric importe;
	private String nomFantasia;
	private Numeric nroComercio;
	private String nroTel;
	/**
	 * Boxed Integer: auto-unboxing it to int throws NullPointerException while it is still unset.
	 */
	private Integer tarjeta;
	private String nombre;

	public String getDesRubro() {
		return desRubro;
	}

	public String getDomi() {
		return domi;
	}

	public DateUnit getFecha() {
		return fecha;
	}

	public Numeric getImporte() {
		return importe;
	}

	public String getNomFantasia() {
		return nomFantasia;
	}

	public Numeric getNroComercio() {
		return nroComercio;
	}

	public String getNroTel() {
		return nroTel;
	}

	public Integer getTarjeta() {
		return tarjeta;
	}

	public String getNombre() {
		return nombre;
	}
}
