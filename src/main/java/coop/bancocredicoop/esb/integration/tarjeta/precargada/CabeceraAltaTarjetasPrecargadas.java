/*
 * Header with a DateUnit fechaalta and a Numeric nrotransaccion. It has setters only, so the class
 * never hands these values back through its own methods.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class CabeceraAltaTarjetasPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaalta;
	private Numeric nrotransaccion;

	public void setFechaalta(DateUnit fechaalta) {
		this.fechaalta = fechaalta;
	}

	public void setNrotransaccion(Numeric nrotransaccion) {
		this.nrotransaccion = nrotransaccion;
	}
}
