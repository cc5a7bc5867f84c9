package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

/**
 * Anulacion en Crecer de una transferencia a otro banco: los datos de la transferencia original y
 * su numero de secuencia.
 */
public class AnulacionTransferenciasOtrosRequest extends TransferenciasOtrosRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field added to TransferenciasOtrosRequest. Setter only, so nothing here reads it
	 * back.
	 */
	private Numeric nroSecuenciaOriginal;

	public void setNroSecuenciaOriginal(Numeric nroSecuenciaOriginal) {
		this.nroSecuenciaOriginal = nroSecuenciaOriginal;
	}
}
