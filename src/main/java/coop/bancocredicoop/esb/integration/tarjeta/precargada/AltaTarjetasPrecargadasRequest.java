/*
 * Wraps an AltaTarjetasPrecargadas under the HeaderConsultaXmlRequest base with both a getter and
 * a setter, so the same message object can be built, attached and read back.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class AltaTarjetasPrecargadasRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private AltaTarjetasPrecargadas mensaje;

	public AltaTarjetasPrecargadas getMensaje() {
		return mensaje;
	}

	public void setMensaje(AltaTarjetasPrecargadas mensaje) {
		this.mensaje = mensaje;
	}
}
