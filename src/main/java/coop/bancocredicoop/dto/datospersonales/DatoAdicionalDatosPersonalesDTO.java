/*
 * Holds one additional personal datum as a pair of strings, a type code and its value. It does no
 * validation, so either one may be null or empty.
 */
package coop.bancocredicoop.dto.datospersonales;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DatoAdicionalDatosPersonalesDTO implements DataTransferObject {

	private static final long serialVersionUID = 5586146663273577310L;

	private String tipoDatoAdicional;
	private String datoAdicional;
	
	public String getTipoDatoAdicional() {
		return tipoDatoAdicional;
	}

	public void setTipoDatoAdicional(String tipoDatoAdicional) {
		this.tipoDatoAdicional = tipoDatoAdicional;
	}

	public String getDatoAdicional() {
		return datoAdicional;
	}

	public void setDatoAdicional(String datoAdicional) {
		this.datoAdicional = datoAdicional;
	}

}
