package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;

public class CabeceraBajaTarjetasPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nrotransaccion;

	public void setNrotransaccion(String nrotransaccion) {
		this.nrotransaccion = nrotransaccion;
	}
}
