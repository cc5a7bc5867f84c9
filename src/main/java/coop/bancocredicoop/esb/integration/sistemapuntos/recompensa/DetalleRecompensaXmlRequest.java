/*
 * Adds one DetalleRecompensa payload to the HeaderConsultaXmlRequest base; it is settable only, so
 * Java code here never reads it back.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.recompensa;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class DetalleRecompensaXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private DetalleRecompensa detalleRecompensa;

	public void setDetalleRecompensa(DetalleRecompensa detalleRecompensa) {
		this.detalleRecompensa = detalleRecompensa;
	}
}
