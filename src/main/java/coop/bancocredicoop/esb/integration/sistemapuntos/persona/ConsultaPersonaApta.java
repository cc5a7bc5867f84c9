/*
 * Write-only payload holding Numeric emisorDoc, nroDoc and tipoDoc, a String nroCuentaPuntos and
 * sistSolicitante. Nothing here requires any field, so unset ones stay null; ConsultaSaldoPuntos
 * carries the same document fields but types nroCuentaPuntos as Numeric.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.persona;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ConsultaPersonaApta implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric emisorDoc;
	private Numeric nroDoc;
	private Numeric tipoDoc;
	private String sistSolicitante;
	private String nroCuentaPuntos;

	public void setEmisorDoc(Numeric emisorDoc) {
		this.emisorDoc = emisorDoc;
	}

	public void setNroDoc(Numeric nroDoc) {
		this.nroDoc = nroDoc;
	}

	public void setTipoDoc(Numeric tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}

	public void setNroCuentaPuntos(String nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}
}
