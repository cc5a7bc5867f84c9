/*
 * Read-only record of fourteen fields: four Integers (cuoR, numAut, tarjeta, tCuo), three Numeric
 * amounts (importe, importeRest, importeTot), a DateUnit fecha, and six Strings for rubro,
 * domicilio, moneda, nomFantasia, phone and titTarjeta. The class has no setters, so only
 * deserialization or reflection fills it.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class AutorizacionCabalResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cuoR;
	private String desRubro;
	private String domi;
	private DateUnit fecha;
	private Numeric importe;
	private Numeric importeRest;
	private Numeric importeTot;
	private String moneda;
	private String nomFantasia;
	private Integer numAut;
	/**
	 * tarjeta is an Integer, so the largest value it can hold is 2147483647.
	 */
	private Integer tarjeta;
	private String nroTel;
	private String titTarjeta;
	private Integer tCuo;

	public Integer getCuoR() {
		return cuoR;
	}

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

	public Numeric getImporteRest() {
		return importeRest;
	}

	public Numeric getImporteTot() {
		return importeTot;
	}

	public String getMoneda() {
		return moneda;
	}

	public String getNomFantasia() {
		return nomFantasia;
	}

	/**
	 * numAut, like tarjeta, cuoR and tCuo, is a boxed Integer that reads as null when absent, and
	 * unboxing it into an int then throws NullPointerException.
	 */
	public Integer getnumAut() {
		return numAut;
	}

	public Integer getTarjeta() {
		return tarjeta;
	}

	public String getNroTel() {
		return nroTel;
	}

	public String getTitTarjeta() {
		return titTarjeta;
	}

	public Integer gettCuo() {
		return tCuo;
	}
}
