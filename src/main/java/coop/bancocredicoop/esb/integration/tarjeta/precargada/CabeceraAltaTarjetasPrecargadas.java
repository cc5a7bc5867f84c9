package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.date.DateUnit;
import java.io.Serializable;

public class CabeceraAltaTarjetasPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaalta;
	private String nrotransaccion;

	public void setFechaalta(DateUnit fechaalta) {
		this.fechaalta = fechaalta;
	}

	public void setNrotransaccion(String nrotransaccion) {
		this.nrotransaccion = nrotransaccion;
	}
}
