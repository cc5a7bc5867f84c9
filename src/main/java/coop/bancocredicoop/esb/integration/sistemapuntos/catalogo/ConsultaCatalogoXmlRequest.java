/*
 * Wraps one ConsultaCatalogo under the HeaderConsultaXmlRequest base; with no getter here, the
 * payload is set by the caller and read only reflectively or through serialization.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.catalogo;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaCatalogoXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultaCatalogo consultaCatalogo;

	public void setConsultaCatalogo(ConsultaCatalogo consultaCatalogo) {
		this.consultaCatalogo = consultaCatalogo;
	}
}
