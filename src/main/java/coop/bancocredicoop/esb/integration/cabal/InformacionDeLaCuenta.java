/*
 * Holds two raw Lists with no declared element type, so callers must cast each element they read.
 */
package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;
import java.util.List;

public class InformacionDeLaCuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	private List liquidaciones;
	private List limites;

	public List getLiquidaciones() {
		return liquidaciones;
	}

	public List getLimites() {
		return limites;
	}
}
