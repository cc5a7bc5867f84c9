/*
 * Wraps one Canje under the HeaderConsultaXmlRequest base; the setter stores the reference and
 * there is no getter.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.recompensa;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class CanjeRecompensaXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Canje canje;

	public void setCanje(Canje canje) {
		this.canje = canje;
	}
}
