/*
 * Read-only tier of Numeric plazo, tasa and montoMinimo; with no constructor arguments or setters,
 * all three getters return null unless the fields are written reflectively or by deserialization.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class TramoPlazoFijo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric plazo;
	private Numeric tasa;
	private Numeric montoMinimo;

	public Numeric getPlazo() {
		return plazo;
	}

	public Numeric getTasa() {
		return tasa;
	}

	public Numeric getMontoMinimo() {
		return montoMinimo;
	}
}
