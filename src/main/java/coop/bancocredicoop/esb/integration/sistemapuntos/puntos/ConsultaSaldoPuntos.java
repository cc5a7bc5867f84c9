/*
 * Write-only payload with Numeric emisorDoc, nroDoc, tipoDoc and nroCuentaPuntos plus
 * sistSolicitante. Every field starts null and the setters accept any value, so a caller may fill
 * the document fields, the account number or both; nothing here enforces a combination.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.puntos;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ConsultaSaldoPuntos implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric emisorDoc;
	private Numeric nroDoc;
	private Numeric tipoDoc;
	private Numeric nroCuentaPuntos;
	private String sistSolicitante;

	public void setEmisorDoc(Numeric emisorDoc) {
		this.emisorDoc = emisorDoc;
	}

	public void setNroDoc(Numeric nroDoc) {
		this.nroDoc = nroDoc;
	}

	public void setTipoDoc(Numeric tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public void setNroCuentaPuntos(Numeric nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}
}
