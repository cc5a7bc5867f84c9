/*
 * Reply to a debit-card replacement, holding the tarjeta debito Status and its single message.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito;

import coop.bancocredicoop.common.annotation.Response;

import java.io.Serializable;

public class ReposicionOnlineTarjetaDebitoResponse implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;

	public Status getStatus() {
		return status;
	}
}
