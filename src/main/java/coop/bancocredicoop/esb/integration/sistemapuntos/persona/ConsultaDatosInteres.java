/*
 * Carries only sistSolicitante, set by the caller; ConsultaDatosInteresXmlRequest wraps it.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import java.io.Serializable;

public class ConsultaDatosInteres implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sistSolicitante;

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}
}
