/*
 * Pairs an operadorId with an esAdministrador flag, the same two fields CuentasPorOperadorDTO has
 * besides its account list.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdministrarOperadoresDepositosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long operadorId;

	/**
	 * Boxed Boolean, so it may be null, and unboxing null throws NullPointerException.
	 */
	private Boolean esAdministrador;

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
}
