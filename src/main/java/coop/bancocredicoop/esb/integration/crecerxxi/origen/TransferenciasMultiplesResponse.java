/*
 * Reply to a multiple transfer: the origen Status plus the credit-account entries wrapped in
 * TransfMultiplesType.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.annotation.Response;

import java.io.Serializable;

public class TransferenciasMultiplesResponse implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;
	private TransfMultiplesType transfMultiplesType;

	public Status getStatus() {
		return status;
	}

	public TransfMultiplesType getTransfMultiplesType() {
		return transfMultiplesType;
	}
}
