/*
 * Wraps one ConsultaDetalle under the HeaderConsultaXmlRequest base; the payload is set by
 * reference and has no getter here.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.puntos;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaDetallePuntosXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultaDetalle consultaDetalle;

	public void setConsultaDetalle(ConsultaDetalle consultaDetalle) {
		this.consultaDetalle = consultaDetalle;
	}
}
