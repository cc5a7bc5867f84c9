/*
 * Reply to a fixed-term deposit query: a collection of ConsultaPlazoFijo with no guaranteed order,
 * which may be null.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml;

import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.ConsultaPlazoFijo;
import java.io.Serializable;
import java.util.Collection;

public class ConsultaPlazoFijoXmlResponse implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<ConsultaPlazoFijo> plazosFijo;

	public Collection<ConsultaPlazoFijo> getPlazosFijo() {
		return plazosFijo;
	}
}
