package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import java.io.Serializable;

public class TransferenciasOtrosHaberesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;

	public Status getStatus() {
		return status;
	}
}
