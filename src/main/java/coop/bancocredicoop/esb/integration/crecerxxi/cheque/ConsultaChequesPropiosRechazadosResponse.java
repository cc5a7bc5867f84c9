/*
 * Read-only response pairing a Status with a list of ChequeRechazadoResponse items; either may be
 * null, so check both before iterating.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cheque;

import java.io.Serializable;
import java.util.List;

public class ConsultaChequesPropiosRechazadosResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;
	private List<ChequeRechazadoResponse> chequesRechazados;

	public Status getStatus() {
		return status;
	}

	public List getChequesRechazados() {
		return chequesRechazados;
	}
}
