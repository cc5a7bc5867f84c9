/*
 * Header holding a single nrotransaccion Numeric, used as the header type of
 * BajaTarjetasPrecargadas and filled only through its setter.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class CabeceraBajaTarjetasPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric nrotransaccion;

	public void setNrotransaccion(Numeric nrotransaccion) {
		this.nrotransaccion = nrotransaccion;
	}
}
