/*
 * Holds the single return object of the exception-reason query; the list inside that object is
 * untyped.
 */
package coop.bancocredicoop.esb.integration.djai;

import java.io.Serializable;

public class ConsultaMotivoExcepcionTipoReferenciaXmlResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private ConsultarMotivosExcepcionDJAIReturn consultarMotivosExcepcionTipoReferenciaReturn;

	public ConsultarMotivosExcepcionDJAIReturn getConsultarMotivosExcepcionTipoReferenciaReturn() {
		return consultarMotivosExcepcionTipoReferenciaReturn;
	}
}
