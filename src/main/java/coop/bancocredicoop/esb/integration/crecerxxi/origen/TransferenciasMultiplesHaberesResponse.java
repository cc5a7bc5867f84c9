/*
 * Reply to a multiple salary transfer: the origen Status with its success indicator and message,
 * plus the returned credit-account entries.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.annotation.Response;

import java.io.Serializable;

public class TransferenciasMultiplesHaberesResponse implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;
	private TransfMultiplesHabType transfMultiplesHabType;

	public Status getStatus() {
		return status;
	}

	public TransfMultiplesHabType getTransfMultiplesHabType() {
		return transfMultiplesHabType;
	}
}
