/*
 * Pairs an operator number with the operator's document held as text. Lists of it go into
 * TransferenciasOtrosRequest and TransferenciasMultiplesHaberesRequest;
 * TransferenciaMultipleMDocOperadorReq holds the same document as Numeric.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class MDocOperador implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric numeroOperador;
	private String numeroDocOperador;

	public void setNumeroOperador(Numeric numeroOperador) {
		this.numeroOperador = numeroOperador;
	}

	public void setNumeroDocOperador(String numeroDocOperador) {
		this.numeroDocOperador = numeroDocOperador;
	}
}
