/*
 * Read-only pair of Numeric bounds, numChequeDesde and numChequeHasta; the class neither orders
 * nor validates them, and both start null.
 */
package coop.bancocredicoop.esb.integration.chequera;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class RangoCheque implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric numChequeDesde;
	private Numeric numChequeHasta;

	public Numeric getNumChequeDesde() {
		return numChequeDesde;
	}

	public Numeric getNumChequeHasta() {
		return numChequeHasta;
	}
}
