/*
 * Write-only payload naming one reward by Numeric idRecompensa, plus sistSolicitante, for
 * DetalleRecompensaXmlRequest; the domain Recompensa uses Long for the same id.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.recompensa;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class DetalleRecompensa implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric idRecompensa;
	private String sistSolicitante;

	public void setIdRecompensa(Numeric idRecompensa) {
		this.idRecompensa = idRecompensa;
	}

	public void setSistSolicitante(String sistSolicitante) {
		this.sistSolicitante = sistSolicitante;
	}
}
