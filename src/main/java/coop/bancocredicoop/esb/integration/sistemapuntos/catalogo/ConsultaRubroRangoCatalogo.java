/*
 * Carries only sistSolicitante, wrapped by ConsultaCatalogoRangoRubroXmlRequest; it has a setter
 * but no getter.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.catalogo;

import java.io.Serializable;

public class ConsultaRubroRangoCatalogo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sistSolicitante;

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}
}
