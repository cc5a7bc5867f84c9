/*
 * Response holding a raw itemsEncuesta list, read-only, so callers cast each element, for example
 * to ItemEncuesta.
 */
package coop.bancocredicoop.esb.integration.titulos.domain;

import java.io.Serializable;
import java.util.List;

public class ConsultaEncuestaInversorXmlResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List itemsEncuesta;

	public List getItemsEncuesta() {
		return itemsEncuesta;
	}
}
