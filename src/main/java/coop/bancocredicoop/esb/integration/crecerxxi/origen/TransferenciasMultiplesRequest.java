/*
 * Envelope that nests a whole TransferenciasMultiplesWebServiceReq inside another header-bearing
 * request, so both levels carry their own HeaderConsultaXmlRequest fields.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class TransferenciasMultiplesRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private TransferenciasMultiplesWebServiceReq webServiceReq;

	public void setWebServiceReq(TransferenciasMultiplesWebServiceReq webServiceReq) {
		this.webServiceReq = webServiceReq;
	}
}
