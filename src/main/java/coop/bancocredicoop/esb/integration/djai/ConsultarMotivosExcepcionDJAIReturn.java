/*
 * Result of the exception-reason query, with one untyped list.
 */
package coop.bancocredicoop.esb.integration.djai;

import java.io.Serializable;
import java.util.List;

public class ConsultarMotivosExcepcionDJAIReturn implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw List: elements come back as Object, so callers must cast them.
	 */
	private List arrayCodigosDescripciones;

	public List getArrayCodigosDescripciones() {
		return arrayCodigosDescripciones;
	}
}
