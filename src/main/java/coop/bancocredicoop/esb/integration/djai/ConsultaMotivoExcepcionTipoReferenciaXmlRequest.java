/*
 * Query of exception reasons by reference type. It sends one Numeric type code next to the
 * inherited header fields.
 */
package coop.bancocredicoop.esb.integration.djai;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ConsultaMotivoExcepcionTipoReferenciaXmlRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric tipo;

	public void setTipo(Numeric tipo) {
		this.tipo = tipo;
	}
}
