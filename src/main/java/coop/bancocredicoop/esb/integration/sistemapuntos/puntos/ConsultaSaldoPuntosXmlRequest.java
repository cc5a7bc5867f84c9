/*
 * Adds one ConsultaSaldoPuntos payload to the HeaderConsultaXmlRequest base; the setter keeps the
 * caller's reference, so later edits to that payload are visible through this request.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.puntos;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaSaldoPuntosXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultaSaldoPuntos consultaSaldoPuntos;

	public void setConsultaSaldoPuntos(ConsultaSaldoPuntos consultaSaldoPuntos) {
		this.consultaSaldoPuntos = consultaSaldoPuntos;
	}
}
