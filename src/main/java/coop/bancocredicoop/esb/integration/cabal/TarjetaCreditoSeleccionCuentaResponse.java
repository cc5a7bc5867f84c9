package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;

public class TarjetaCreditoSeleccionCuentaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String respmsg;

	public String getRespmsg() {
		return respmsg;
	}
}
