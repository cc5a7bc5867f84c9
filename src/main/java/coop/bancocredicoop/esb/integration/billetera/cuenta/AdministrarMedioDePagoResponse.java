/*
 * Response holding one list of results, read through a single getter.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;
import java.util.List;

public class AdministrarMedioDePagoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared as a raw List, so each element comes back as Object and the caller must cast it.
	 */
	private List mediosPagoResponse;

	public List getMediosPagoResponse() {
		return mediosPagoResponse;
	}
}
