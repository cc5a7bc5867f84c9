package coop.bancocredicoop.esb.integration.crecerxxi.cheque;

import java.io.Serializable;
import java.util.List;

public class ConsultaChequesPropiosRechazadosResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private List chequesRechazados;

	public String getStatus() {
		return status;
	}

	public List getChequesRechazados() {
		return chequesRechazados;
	}
}
