/*
 * Read-only response pairing a Status with a list of ChequeIngresadoPorCamaraResponse items; both
 * are null until filled from outside, so check them before use.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cheque;

import java.io.Serializable;
import java.util.List;

public class ConsCheqPropCamResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;
	private List<ChequeIngresadoPorCamaraResponse> chequesIngresadosPorCamara;

	public Status getStatus() {
		return status;
	}

	public List getChequesIngresadosPorCamara() {
		return chequesIngresadosPorCamara;
	}
}
