/*
 * Read-only Long balance and nroCuentaPuntos plus a String docMultiple; the Long getters return
 * null when unset, so unboxing them without a check throws NullPointerException.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.puntos;

import java.io.Serializable;

public class ConsultaSaldoPuntosResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long balance;
	private String docMultiple;
	private Long nroCuentaPuntos;

	public Long getBalance() {
		return balance;
	}

	public String getDocMultiple() {
		return docMultiple;
	}

	public Long getNroCuentaPuntos() {
		return nroCuentaPuntos;
	}
}
