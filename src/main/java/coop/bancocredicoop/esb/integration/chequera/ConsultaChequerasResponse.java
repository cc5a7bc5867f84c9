/*
 * Read-only holder of a typed List of Chequera, a boxed Integer cantChequeras and a string
 * flagContinuacion; nothing here ties cantChequeras to the list size.
 */
package coop.bancocredicoop.esb.integration.chequera;

import java.io.Serializable;
import java.util.List;

public class ConsultaChequerasResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cantChequeras;
	private String flagContinuacion;
	private List<Chequera> chequeras;

	public Integer getCantChequeras() {
		return cantChequeras;
	}

	public String getFlagContinuacion() {
		return flagContinuacion;
	}

	public List<Chequera> getChequeras() {
		return chequeras;
	}
}
