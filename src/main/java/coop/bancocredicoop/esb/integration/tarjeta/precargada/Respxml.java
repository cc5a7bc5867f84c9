/*
 * Response payload grouping three lists and an Altasonline value, all read through getters only.
 * The typed lists hold MovimientosC24Precargadas and TransaccionPrecargadas rows.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;
import java.util.List;

public class Respxml implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ctascuit is a raw List, unlike the two typed lists beside it, so its element type is not
	 * checked.
	 */
	private List ctascuit;
	private List<MovimientosC24Precargadas> movimientosc24;
	private List<TransaccionPrecargadas> transacciones;
	private Altasonline altasonline;

	public List getCtascuit() {
		return ctascuit;
	}

	public List<MovimientosC24Precargadas> getMovimientosc24() {
		return movimientosc24;
	}

	public List<TransaccionPrecargadas> getTransacciones() {
		return transacciones;
	}

	public Altasonline getAltasonline() {
		return altasonline;
	}
}
