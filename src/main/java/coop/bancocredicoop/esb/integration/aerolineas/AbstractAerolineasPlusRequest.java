/*
 * Base for the requests in this package. It extends HeaderConsultaXmlRequest and adds an idCrecer
 * value that every subclass inherits; the value can be set but has no getter in this class.
 */
package coop.bancocredicoop.esb.integration.aerolineas;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public abstract class AbstractAerolineasPlusRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric idCrecer;

	public void setIdCrecer(Numeric idCrecer) {
		this.idCrecer = idCrecer;
	}
}
