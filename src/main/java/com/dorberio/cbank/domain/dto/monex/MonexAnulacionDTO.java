/*
 * Carries three values: an adherent id and a buyer CUIT, both turned into Numeric when
 * constructed, and a coc string kept as given.
 */
package com.dorberio.cbank.domain.dto.monex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.text.StringUtils;

public class MonexAnulacionDTO implements DataTransferObject{

	private Numeric 	idAdherente;
	private Numeric 	cuitComprador;
	private String 		coc;
	
	public MonexAnulacionDTO(String idAdherente, String cuitComprador, String coc){	
		// Pads the id on the left with '0' to width 16 before wrapping it, so "123" becomes
		// thirteen zeros followed by "123".
		this.idAdherente = new Numeric(StringUtils.leftPad(idAdherente, 16, '0'));	
		this.cuitComprador = new Numeric(cuitComprador);
		this.coc = coc;
	}

	public Numeric getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(Numeric idAdherente) {
		this.idAdherente = idAdherente;
	}

	public Numeric getCuitComprador() {
		return cuitComprador;
	}

	public void setCuitComprador(Numeric cuitComprador) {
		this.cuitComprador = cuitComprador;
	}

	public String getCoc() {
		return coc;
	}

	public void setCoc(String coc) {
		this.coc = coc;
	}	
}
