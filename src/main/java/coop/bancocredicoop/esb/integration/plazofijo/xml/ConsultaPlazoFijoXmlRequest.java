/*
 * Fixed-term deposit query request that sends a state and a key, both as text.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaPlazoFijoXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String estado;
	private String clave;

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}
}
