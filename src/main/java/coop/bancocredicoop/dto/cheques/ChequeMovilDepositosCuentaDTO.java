/*
 * Links a CuentaDTO to its fechaActivo and to the operators recorded in operadorAltaId and
 * operadorBajaId, with its own id. CuentasPorOperadorDTO and ChequeMovilDepositosOperadorDTO both
 * hold lists of these.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.cuentas.CuentaDTO;

import java.util.Date;

public class ChequeMovilDepositosCuentaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private CuentaDTO cuenta;
	/**
	 * java.util.Date is mutable and the accessors pass the same instance through, so changing the
	 * returned Date changes this bean's value.
	 */
	private Date fechaActivo;
	private Long id;
	private Long operadorAltaId;
	/**
	 * Both operator ids are boxed and independent; nothing here requires one to be set before the
	 * other.
	 */
	private Long operadorBajaId;

	public CuentaDTO getCuenta() {
		return cuenta;
	}

	public void setCuenta(CuentaDTO cuenta) {
		this.cuenta = cuenta;
	}

	public Date getFechaActivo() {
		return fechaActivo;
	}

	public void setFechaActivo(Date fechaActivo) {
		this.fechaActivo = fechaActivo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getOperadorAltaId() {
		return operadorAltaId;
	}

	public void setOperadorAltaId(Long operadorAltaId) {
		this.operadorAltaId = operadorAltaId;
	}

	public Long getOperadorBajaId() {
		return operadorBajaId;
	}

	public void setOperadorBajaId(Long operadorBajaId) {
		this.operadorBajaId = operadorBajaId;
	}
}
