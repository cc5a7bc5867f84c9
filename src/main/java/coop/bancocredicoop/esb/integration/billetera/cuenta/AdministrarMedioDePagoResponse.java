package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;

public class AdministrarMedioDePagoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mediosPagoResponse;

	public String getMediosPagoResponse() {
		return mediosPagoResponse;
	}
}
