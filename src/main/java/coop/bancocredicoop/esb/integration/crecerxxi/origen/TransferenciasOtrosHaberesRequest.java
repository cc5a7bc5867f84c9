/*
 * Same fields as TransferenciasOtrosRequest under a separate type, paired with
 * TransferenciasOtrosHaberesResponse.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import java.io.Serializable;

public class TransferenciasOtrosHaberesRequest extends TransferenciasOtrosRequest implements Serializable {

	private static final long serialVersionUID = 1L;
}
