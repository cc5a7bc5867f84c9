/*
 * Persistible record of one account, by idCuenta, under a LogAdminDepositoRemoto whose id is kept
 * in idLogAdminDepositosRemotos; addCuentaRemota on the parent does not fill that id, so callers
 * set it.
 */
package coop.bancocredicoop.banca.domain.auditoria;

import coop.bancocredicoop.common.data.Persistible;

public class LogCuentaRemota implements Persistible {

	private Long id;
	private Long idLogAdminDepositosRemotos;
	private Long idCuenta;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdLogAdminDepositosRemotos() {
		return idLogAdminDepositosRemotos;
	}

	public void setIdLogAdminDepositosRemotos(Long idLogAdminDepositosRemotos) {
		this.idLogAdminDepositosRemotos = idLogAdminDepositosRemotos;
	}

	public Long getIdCuenta() {
		return idCuenta;
	}

	public void setIdCuenta(Long idCuenta) {
		this.idCuenta = idCuenta;
	}
}
