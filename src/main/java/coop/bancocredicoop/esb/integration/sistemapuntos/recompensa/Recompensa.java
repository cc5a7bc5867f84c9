/*
 * Write-only item of Numeric cantidad and String idRecompensa; it is not the read-only domain
 * Recompensa of the same simple name, which uses Long ids.
 */
package coop.bancocredicoop.esb.integration.sistemapuntos.recompensa;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class Recompensa implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric cantidad;
	private String idRecompensa;

	public void setCantidad(Numeric cantidad) {
		this.cantidad = cantidad;
	}

	public void setIdRecompensa(String idRecompensa) {
		this.idRecompensa = idRecompensa;
	}
}
