package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import java.io.Serializable;

public class TransferenciasMultiplesHaberesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String transfMultiplesHabType;

	public String getStatus() {
		return status;
	}

	public String getTransfMultiplesHabType() {
		return transfMultiplesHabType;
	}
}
