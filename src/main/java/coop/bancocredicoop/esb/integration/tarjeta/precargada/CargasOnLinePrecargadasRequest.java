/*
 * Request that adds a CargasOnLinePrecargadas payload to what HeaderConsultaXmlRequest carries.
 * The payload is null until setMensaje is called.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class CargasOnLinePrecargadasRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private CargasOnLinePrecargadas mensaje;

	public CargasOnLinePrecargadas getMensaje() {
		return mensaje;
	}

	public void setMensaje(CargasOnLinePrecargadas mensaje) {
		this.mensaje = mensaje;
	}
}
