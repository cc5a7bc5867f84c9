/*
 * Adds one MensajeActualizacionClasePrecargada from the cabal.domain package to the
 * HeaderConsultaXmlRequest base; the setter keeps the caller's reference and no getter reads it
 * back here.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import coop.bancocredicoop.esb.integration.cabal.domain.MensajeActualizacionClasePrecargada;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ActualizacionClaseTarjetaPrecargadaRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private MensajeActualizacionClasePrecargada mensaje;

	public void setMensaje(MensajeActualizacionClasePrecargada mensaje) {
		this.mensaje = mensaje;
	}
}
