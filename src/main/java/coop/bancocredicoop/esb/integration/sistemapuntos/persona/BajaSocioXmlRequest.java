/*
 * Adds a single BajaSocio payload to the HeaderConsultaXmlRequest base, settable but not readable
 * from Java code.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class BajaSocioXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private BajaSocio bajaSocio;

	public void setBajaSocio(BajaSocio bajaSocio) {
		this.bajaSocio = bajaSocio;
	}
}
