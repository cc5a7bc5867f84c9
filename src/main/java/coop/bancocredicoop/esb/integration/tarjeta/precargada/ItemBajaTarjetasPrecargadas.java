/*
 * Detail entry for a removal. Callers set causa and nrotarjeta; coderror is an Integer with no
 * setter, so it is null unless filled through reflection or deserialization.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ItemBajaTarjetasPrecargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric causa;
	private Numeric nrotarjeta;
	private Integer coderror;

	public void setCausa(Numeric causa) {
		this.causa = causa;
	}

	public void setNrotarjeta(Numeric nrotarjeta) {
		this.nrotarjeta = nrotarjeta;
	}

	public Integer getCoderror() {
		return coderror;
	}
}
