package coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito;

import java.io.Serializable;

public class ReposicionOnlineTarjetaDebitoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;

	public Status getStatus() {
		return status;
	}
}
