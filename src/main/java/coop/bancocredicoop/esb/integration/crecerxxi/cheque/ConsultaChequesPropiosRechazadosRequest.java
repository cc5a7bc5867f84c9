/*
 * Outer request that nests a ConsultaCheqPropWebServiceReq. Both types extend
 * HeaderConsultaXmlRequest, so each level has its own inherited header state, and each is set
 * separately.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cheque;

import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaChequesPropiosRechazadosRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultaCheqPropWebServiceReq webServiceReq;

	public void setWebServiceReq(ConsultaCheqPropWebServiceReq webServiceReq) {
		this.webServiceReq = webServiceReq;
	}
}
