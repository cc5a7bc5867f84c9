package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import java.io.Serializable;

public class TransferenciasMultiplesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String transfMultiplesType;

	public String getStatus() {
		return status;
	}

	public String getTransfMultiplesType() {
		return transfMultiplesType;
	}
}
