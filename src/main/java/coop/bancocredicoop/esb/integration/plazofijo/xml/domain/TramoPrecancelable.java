/*
 * Same shape as TramoPlazoFijo except the third Numeric is montoHasta rather than montoMinimo;
 * fields are only readable here and stay null until filled from outside.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class TramoPrecancelable implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric plazo;
	private Numeric tasa;
	private Numeric montoHasta;

	public Numeric getPlazo() {
		return plazo;
	}

	public Numeric getTasa() {
		return tasa;
	}

	public Numeric getMontoHasta() {
		return montoHasta;
	}
}
