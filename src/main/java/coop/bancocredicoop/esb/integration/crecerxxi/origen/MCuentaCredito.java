/*
 * One credited account number and its amount, the element type of the gCuentaCredito list in
 * TransferenciasMultiplesHaberesRequest. It exposes only setters, so its values leave the object
 * through serialization or reflection.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class MCuentaCredito implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric cuentaCredito;
	private MoneyUnit importe;

	public void setCuentaCredito(Numeric cuentaCredito) {
		this.cuentaCredito = cuentaCredito;
	}

	public void setImporte(MoneyUnit importe) {
		this.importe = importe;
	}
}
