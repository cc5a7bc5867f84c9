/*
 * Operator entry for TransferenciasMultiplesWebServiceReq, carrying the inherited header fields.
 * Unlike MDocOperador it holds the document as Numeric, so a text document needs converting before
 * setDocOperador.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class TransferenciaMultipleMDocOperadorReq extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric numeroOperador;
	private Numeric numeroDocOperador;

	public void setNumeroOperador(Numeric numeroOperador) {
		this.numeroOperador = numeroOperador;
	}

	public void setNumeroDocOperador(Numeric numeroDocOperador) {
		this.numeroDocOperador = numeroDocOperador;
	}
}
