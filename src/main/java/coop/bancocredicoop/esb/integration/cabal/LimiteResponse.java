/*
 * Read-only pair of a description string and a Numeric importe; both stay null unless set from
 * outside the class.
 */
package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class LimiteResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String desLimite;
	private Numeric importe;

	public String getDesLimite() {
		return desLimite;
	}

	public Numeric getImporte() {
		return importe;
	}
}
