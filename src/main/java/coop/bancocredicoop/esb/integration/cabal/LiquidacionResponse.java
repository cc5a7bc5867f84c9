/*
 * Read-only group of two DateUnit fields, four Numeric fields and a string; with no setters, each
 * getter returns null until the fields are filled from outside.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class LiquidacionResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fecCierre;
	private DateUnit fecVencimiento;
	/**
	 * The Numeric fields form two pairs by suffix, Pes and Dol, one pair for importeSaldo and one
	 * for pagoMinImporte; each may be null on its own.
	 */
	private Numeric importeSaldoPes;
	private Numeric importeSaldoDol;
	private Numeric pagoMinImportePes;
	private Numeric pagoMinImporteDol;
	private String desLiq;

	public DateUnit getFecCierre() {
		return fecCierre;
	}

	public DateUnit getFecVencimiento() {
		return fecVencimiento;
	}

	public Numeric getImporteSaldoPes() {
		return importeSaldoPes;
	}

	public Numeric getImporteSaldoDol() {
		return importeSaldoDol;
	}

	public Numeric getPagoMinImportePes() {
		return pagoMinImportePes;
	}

	public Numeric getPagoMinImporteDol() {
		return pagoMinImporteDol;
	}

	public String getDesLiq() {
		return desLiq;
	}
}
