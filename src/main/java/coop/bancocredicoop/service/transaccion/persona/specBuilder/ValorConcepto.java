/*
 * Holds one Numeric valor with a getter only; no constructor or setter here assigns it.
 */
package coop.bancocredicoop.service.transaccion.persona.specBuilder;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ValorConcepto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric valor;

	public Numeric getValor() {
		return valor;
	}
}
