/*
 * Pairs an operadorId with a list of Long account ids.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class AltaCuentasDepositosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long operadorId;

	/**
	 * Stored and returned by reference, so later changes made by either side are seen by both.
	 * Duplicates and null elements are not filtered.
	 */
	private List<Long> cuentas;

	public Long getOperadorId() {
		return operadorId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}

	public List<Long> getCuentas() {
		return cuentas;
	}

	public void setCuentas(List<Long> cuentas) {
		this.cuentas = cuentas;
	}
}
