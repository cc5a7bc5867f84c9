/*
 * Request that adds a BajaTarjetasPrecargadas payload to whatever HeaderConsultaXmlRequest
 * carries. The payload stays null until setMensaje is called.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class BajaTarjetasPrecargadasRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private BajaTarjetasPrecargadas mensaje;

	public BajaTarjetasPrecargadas getMensaje() {
		return mensaje;
	}

	public void setMensaje(BajaTarjetasPrecargadas mensaje) {
		this.mensaje = mensaje;
	}
}
