/*
 * Request for fixed-term deposit parameters, filtered by a channel and a currency given as text.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaParamPlazoFijoXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String canal;
	private String moneda;

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}
}
