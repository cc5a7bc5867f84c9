/*
 * Adds one ConsultaPersonaApta payload to the HeaderConsultaXmlRequest base; the setter sets it
 * and there is no getter, so Java code here never reads it back.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaPersonaAptaXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultaPersonaApta consultaPersonaApta;

	public void setConsultaPersonaApta(ConsultaPersonaApta consultaPersonaApta) {
		this.consultaPersonaApta = consultaPersonaApta;
	}
}
