/*
 * Reply with the fixed-term deposit circulars; the collection may be null and has no guaranteed
 * order.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml;

import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.esb.integration.plazofijo.xml.domain.CircularPlazoFijo;
import java.io.Serializable;
import java.util.Collection;

public class ConsultaParamPlazoFijoXmlResponse implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<CircularPlazoFijo> circulares;

	public Collection<CircularPlazoFijo> getCirculares() {
		return circulares;
	}
}
