/*
 * Wraps one ConsultaDatosInteres under the HeaderConsultaXmlRequest base; the setter stores the
 * given reference, and there is no getter to read it back.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaDatosInteresXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultaDatosInteres consultaDatosInteres;

	public void setConsultaDatosInteres(ConsultaDatosInteres consultaDatosInteres) {
		this.consultaDatosInteres = consultaDatosInteres;
	}
}
