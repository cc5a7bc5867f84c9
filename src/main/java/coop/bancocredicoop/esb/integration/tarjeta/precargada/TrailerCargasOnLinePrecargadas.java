/*
 * Trailer of a CargasOnLinePrecargadas message, holding a card count and two amount totals. All
 * three fields are set only.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class TrailerCargasOnLinePrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing ties canTarjetas to the size of the detail list, so a caller sending three items
	 * must set 3 here itself.
	 */
	private Numeric canTarjetas;
	private Numeric impCargaTotal;
	private Numeric impCargaTotalRetiro;

	public void setCanTarjetas(Numeric canTarjetas) {
		this.canTarjetas = canTarjetas;
	}

	public void setImpCargaTotal(Numeric impCargaTotal) {
		this.impCargaTotal = impCargaTotal;
	}

	public void setImpCargaTotalRetiro(Numeric impCargaTotalRetiro) {
		this.impCargaTotalRetiro = impCargaTotalRetiro;
	}
}
