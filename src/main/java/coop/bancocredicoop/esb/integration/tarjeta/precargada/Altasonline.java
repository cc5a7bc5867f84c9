/*
 * Read-only raw altasonlinedetalle list; unlike AltaTarjetasPrecargadas it has no setter, so it is
 * only filled from outside.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;
import java.util.List;

public class Altasonline implements Serializable {

	private static final long serialVersionUID = 1L;

	private List altasonlinedetalle;

	public List getAltasonlinedetalle() {
		return altasonlinedetalle;
	}
}
