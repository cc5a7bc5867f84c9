/*
 * Wraps a list of alias lookup results so that several accounts travel as one object.
 */
package coop.bancocredicoop.dto.coelsa.alias;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class ConsultaAliasMultipleDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private List<ConsultaAliasDTO> cuentas;

	public List<ConsultaAliasDTO> getCuentas() {
		return cuentas;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show here too.
	 */
	public void setCuentas(List<ConsultaAliasDTO> cuentas) {
		this.cuentas = cuentas;
	}
}
