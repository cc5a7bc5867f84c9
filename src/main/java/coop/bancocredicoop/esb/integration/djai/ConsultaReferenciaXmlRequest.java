/*
 * Reference lookup request. It carries its own djai Header besides the inherited header fields,
 * plus a CUIT and a Referencia.
 */
package coop.bancocredicoop.esb.integration.djai;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaReferenciaXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly so getHeader never returns null; callers fill it in place through its
	 * setters instead of replacing it.
	 */
	private Header header = new Header();
	private Numeric cuit;
	private Referencia referencia;

	public Header getHeader() {
		return header;
	}

	public void setCuit(Numeric cuit) {
		this.cuit = cuit;
	}

	public void setReferencia(Referencia referencia) {
		this.referencia = referencia;
	}
}
