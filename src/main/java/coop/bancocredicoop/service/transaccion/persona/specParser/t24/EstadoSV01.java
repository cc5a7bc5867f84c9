/*
 * Serializable holder of a single Numeric value; the class never assigns it, so getGeneral returns
 * null unless the field is filled by deserialization.
 */
package coop.bancocredicoop.service.transaccion.persona.specParser.t24;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class EstadoSV01 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric general;

	public Numeric getGeneral() {
		return general;
	}
}
