/*
 * Holds the single ConsultarReferenciaReturn produced by a reference lookup.
 */
package coop.bancocredicoop.esb.integration.djai;

import java.io.Serializable;

public class ConsultaReferenciaXmlResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultarReferenciaReturn consultarReferenciaReturn;

	public ConsultarReferenciaReturn getConsultarReferenciaReturn() {
		return consultarReferenciaReturn;
	}
}
