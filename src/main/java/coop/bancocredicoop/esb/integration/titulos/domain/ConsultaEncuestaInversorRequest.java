/*
 * Request that extends HeaderConsultaXmlRequest with one raw firmantes list, set only and stored
 * as the caller's list.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;
import java.util.List;

public class ConsultaEncuestaInversorRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private List firmantes;

	public void setFirmantes(List firmantes) {
		this.firmantes = firmantes;
	}
}
