/*
 * Persistent record tying a String class code to three Double amounts, with direct accessors and
 * no arithmetic or limits applied here.
 */
package coop.bancocredicoop.domain.tarjeta.debito;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class TarjetaDebitoClase implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String codigoClase;
	/**
	 * Boxed Doubles: null until set, and binary floating point, so sums of decimal amounts may
	 * round, e.g. 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double importeCabalPrecargada;
	private Double importeCompra;
	private Double importeRetiro;

	public String getCodigoClase() {
		return codigoClase;
	}

	public void setCodigoClase(String codigoClase) {
		this.codigoClase = codigoClase;
	}

	public Double getImporteCabalPrecargada() {
		return importeCabalPrecargada;
	}

	public void setImporteCabalPrecargada(Double importeCabalPrecargada) {
		this.importeCabalPrecargada = importeCabalPrecargada;
	}

	public Double getImporteCompra() {
		return importeCompra;
	}

	public void setImporteCompra(Double importeCompra) {
		this.importeCompra = importeCompra;
	}

	public Double getImporteRetiro() {
		return importeRetiro;
	}

	public void setImporteRetiro(Double importeRetiro) {
		this.importeRetiro = importeRetiro;
	}
}
