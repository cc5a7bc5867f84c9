/*
 * Describes one operator entry: ids, the alta and baja operators, an activation date, an
 * administrator flag and a list of ChequeMovilDepositosCuentaDTO entries. The list can be replaced
 * whole through setCuentas or grown one entry at a time through addCuenta, which creates the list
 * on first use.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChequeMovilDepositosOperadorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long adherenteId;
	private Long operadorId;
	private Long operadorAltaId;
	private Long operadorBajaId;
	/**
	 * Mutable Date, shared by reference through its getter and setter.
	 */
	private Date fechaActivo;
	private Boolean esAdministrador;
	/**
	 * Starts null, and getCuentas returns null until setCuentas or addCuenta has run, so callers
	 * must not assume an empty list.
	 */
	private List<ChequeMovilDepositosCuentaDTO> cuentas;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getAdherenteId() {
		return adherenteId;
	}

	public void setAdherenteId(Long adherenteId) {
		this.adherenteId = adherenteId;
	}

	public Long getOperadorId() {
		return operadorId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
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

	public Date getFechaActivo() {
		return fechaActivo;
	}

	public void setFechaActivo(Date fechaActivo) {
		this.fechaActivo = fechaActivo;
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

	/**
	 * Appends to whatever list is current, including one passed to setCuentas. If that list is
	 * unmodifiable, for example one from Collections.emptyList(), add throws
	 * UnsupportedOperationException. Null and duplicate entries are added without checks.
	 */
	public void addCuenta(ChequeMovilDepositosCuentaDTO cuenta) {
		// Creates the list lazily so the first add works without a prior setCuentas call; for
		// example, two calls on a fresh bean leave a list of size 2.
		if (this.cuentas == null) {
			this.cuentas = new ArrayList<ChequeMovilDepositosCuentaDTO>();
		}
		this.cuentas.add(cuenta);
	}
}
