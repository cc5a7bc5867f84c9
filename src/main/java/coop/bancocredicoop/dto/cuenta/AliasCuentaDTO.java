/*
 * Pairs an account alias with its cbu, both strings stored as given.
 */
package coop.bancocredicoop.dto.cuenta;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AliasCuentaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String alias;

	/**
	 * Null until set; nothing here checks its length or its check digits.
	 */
	private String cbu;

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
}
