/*
 * Wraps one Respmsg; callers walk getRespmsg().getRespxml() and must handle null at each step.
 */
package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;

public class TarjetaCreditoDisponiblesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Respmsg respmsg;

	public Respmsg getRespmsg() {
		return respmsg;
	}
}
