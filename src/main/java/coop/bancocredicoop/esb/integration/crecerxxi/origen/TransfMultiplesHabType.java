/*
 * Wraps the credit-account entries returned in TransferenciasMultiplesHaberesResponse; each entry
 * carries its own messageCode besides the account and amount.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import java.io.Serializable;
import java.util.List;

public class TransfMultiplesHabType implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TransferenciaMultipleMCuentaCreditoReq> gCuentaCredito;

	public List<TransferenciaMultipleMCuentaCreditoReq> getgCuentaCredito() {
		return gCuentaCredito;
	}
}
