/*
 * Groups an operadorId and an esAdministrador flag with a list of ChequeMovilDepositosCuentaDTO
 * entries. Unlike ChequeMovilDepositosOperadorDTO it has no addCuenta, so the list must be built
 * and passed in whole.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class CuentasPorOperadorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long operadorId;

	private Boolean esAdministrador;

	/**
	 * Stored by reference and null until set, so check for null before iterating.
	 */
	private List<ChequeMovilDepositosCuentaDTO> cuentas;

	public Long getOperadorId() {
		return operadorId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}

	public Boolean getEsAdministrador() {
		return esAdministrador;
	}

	public void setEsAdministrador(Boolean esAdministrador) {
		this.esAdministrador = esAdministrador;
	}

	public List<ChequeMovilDepositosCuentaDTO> getCuentas() {
		return cuentas;
	}

	public void setCuentas(List<ChequeMovilDepositosCuentaDTO> cuentas) {
		this.cuentas = cuentas;
	}
}
