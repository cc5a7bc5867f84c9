/*
 * Request for the informar operation that carries only a Numeric codigoSolicitud, the same type
 * DetalleSolicitud exposes, and a nuevoEstado string, plus the inherited header; the setters store
 * values unchecked.
 */
package coop.bancocredicoop.esb.integration.afip.dolar;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class InformarSolicitudV23Request extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric codigoSolicitud;
	private String nuevoEstado;

	public void setCodigoSolicitud(Numeric codigoSolicitud) {
		this.codigoSolicitud = codigoSolicitud;
	}

	public void setNuevoEstado(String nuevoEstado) {
		this.nuevoEstado = nuevoEstado;
	}
}
