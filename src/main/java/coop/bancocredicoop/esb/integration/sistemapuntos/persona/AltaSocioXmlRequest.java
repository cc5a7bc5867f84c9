/*
 * Wraps one Socio under the HeaderConsultaXmlRequest base; only a setter exists, so the caller
 * supplies the Socio and it is not read back here.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Socio;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class AltaSocioXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Socio socio;

	public void setSocio(Socio socio) {
		this.socio = socio;
	}
}
