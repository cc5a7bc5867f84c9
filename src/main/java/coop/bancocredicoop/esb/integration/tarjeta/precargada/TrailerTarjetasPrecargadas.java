/*
 * Trailer of a BajaTarjetasPrecargadas message, holding three Numeric counts that are set only.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class TrailerTarjetasPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The three counts are independent: no code here relates them to one another or to the size of
	 * the detail list.
	 */
	private Numeric cantarjetas;
	private Numeric cantarjacep;
	private Numeric cantarjrecha;

	public void setCantarjetas(Numeric cantarjetas) {
		this.cantarjetas = cantarjetas;
	}

	public void setCantarjacep(Numeric cantarjacep) {
		this.cantarjacep = cantarjacep;
	}

	public void setCantarjrecha(Numeric cantarjrecha) {
		this.cantarjrecha = cantarjrecha;
	}
}
