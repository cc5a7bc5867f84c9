/*
 * Adds one ConsultaRubroRangoCatalogo payload to the HeaderConsultaXmlRequest base; the setter
 * stores the reference as given, so later changes to that payload object show through this
 * request.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.catalogo;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaCatalogoRangoRubroXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultaRubroRangoCatalogo consultaRubroRangoCatalogo;

	public void setConsultaRubroRangoCatalogo(ConsultaRubroRangoCatalogo consultaRubroRangoCatalogo) {
		this.consultaRubroRangoCatalogo = consultaRubroRangoCatalogo;
	}
}
