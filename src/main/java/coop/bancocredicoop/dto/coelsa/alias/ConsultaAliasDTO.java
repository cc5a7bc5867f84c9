/*
 * Holds one alias lookup result: the alias with the cbu, cuit and titular linked to it. All four
 * are strings, set and read through plain accessors with no validation.
 */
package coop.bancocredicoop.dto.coelsa.alias;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaAliasDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored exactly as given; nothing here trims it or checks its format.
	 */
	private String alias;

	private String cbu;

	private String cuit;

	private String titular;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCbu() {
		return cbu;
	}

	public void setCbu(String cbu) {
		this.cbu = cbu;
	}

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public String getTitular() {
		return titular;
	}

	public void setTitular(String titular) {
		this.titular = titular;
	}
}
