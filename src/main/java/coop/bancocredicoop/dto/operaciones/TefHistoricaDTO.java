/*
 * Holds one historical record keyed by nroTef, with six generic text slots, a state description
 * and a host message, all plain strings. The class gives campo1 to campo6 no meaning of their own.
 * The code that fills and the code that reads them must agree on what each slot holds.
 */
package coop.bancocredicoop.dto.operaciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TefHistoricaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String nroTef;
	/**
	 * Six positional slots with no typed meaning; shifting one moves the value every reader of
	 * that slot gets.
	 */
	private String campo1;
	private String campo2;
	private String campo3;
	private String campo4;
	private String campo5;
	private String campo6;
	private String estadoDescr;
	/**
	 * Kept apart from estadoDescr; neither is derived from the other.
	 */
	private String hostMessage;

	public String getNroTef() {
		return nroTef;
	}

	public void setNroTef(String nroTef) {
		this.nroTef = nroTef;
	}

	public String getCampo1() {
		return campo1;
	}

	public void setCampo1(String campo1) {
		this.campo1 = campo1;
	}

	public String getCampo2() {
		return campo2;
	}

	public void setCampo2(String campo2) {
		this.campo2 = campo2;
	}

	public String getCampo3() {
		return campo3;
	}

	public void setCampo3(String campo3) {
		this.campo3 = campo3;
	}

	public String getCampo4() {
		return campo4;
	}

	public void setCampo4(String campo4) {
		this.campo4 = campo4;
	}

	public String getCampo5() {
		return campo5;
	}

	public void setCampo5(String campo5) {
		this.campo5 = campo5;
	}

	public String getCampo6() {
		return campo6;
	}

	public void setCampo6(String campo6) {
		this.campo6 = campo6;
	}

	public String getEstadoDescr() {
		return estadoDescr;
	}

	public void setEstadoDescr(String estadoDescr) {
		this.estadoDescr = estadoDescr;
	}

	public String getHostMessage() {
		return hostMessage;
	}

	public void setHostMessage(String hostMessage) {
		this.hostMessage = hostMessage;
	}
}
