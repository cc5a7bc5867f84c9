/*
 * Persistible audit record holding an adherente id, the modifying and modified operator ids, a
 * timestamp, two Boolean flags and a set of LogCuentaRemota entries. The account set is created
 * lazily, so getCuentasRemotas and addCuentaRemota both work on a fresh record, while
 * setCuentasRemotas can still put null back.
 */
package coop.bancocredicoop.banca.domain.auditoria;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LogAdminDepositoRemoto implements Persistible {

	private Long id;
	private Long idAdherente;
	private Long idOperadorModificador;
	private Long idOperadorModificado;
	private Date fechaHora;
	/**
	 * Boolean wrappers, so null stands for unset and unboxing them unchecked throws
	 * NullPointerException.
	 */
	private Boolean operaconDepositoRemoto;
	private Boolean administrador;
	/**
	 * HashSet membership falls back to identity, because LogCuentaRemota does not override equals
	 * or hashCode; two entries for the same account are both kept.
	 */
	private Set<LogCuentaRemota> cuentasRemotas;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(Long idAdherente) {
		this.idAdherente = idAdherente;
	}

	public Long getIdOperadorModificador() {
		return idOperadorModificador;
	}

	public void setIdOperadorModificador(Long idOperadorModificador) {
		this.idOperadorModificador = idOperadorModificador;
	}

	public Long getIdOperadorModificado() {
		return idOperadorModificado;
	}

	public void setIdOperadorModificado(Long idOperadorModificado) {
		this.idOperadorModificado = idOperadorModificado;
	}

	public Date getFechaHora() {
		return fechaHora;
	}

	public void setFechaHora(Date fechaHora) {
		this.fechaHora = fechaHora;
	}

	public Boolean getOperaconDepositoRemoto() {
		return operaconDepositoRemoto;
	}

	public void setOperaconDepositoRemoto(Boolean operaconDepositoRemoto) {
		this.operaconDepositoRemoto = operaconDepositoRemoto;
	}

	public Boolean getAdministrador() {
		return administrador;
	}

	public void setAdministrador(Boolean administrador) {
		this.administrador = administrador;
	}

	public Set<LogCuentaRemota> getCuentasRemotas() {
		// Creating and storing the set here means callers can add through the returned set
		// directly and the additions stay in this record.
		if (cuentasRemotas == null) {
			this.cuentasRemotas = new HashSet<LogCuentaRemota>();
		}
		return cuentasRemotas;
	}

	public void setCuentasRemotas(Set<LogCuentaRemota> cuentasRemotas) {
		this.cuentasRemotas = cuentasRemotas;
	}

	/**
	 * Same lazy creation as the getter; adding an instance that is already present leaves the set
	 * unchanged.
	 */
	public void addCuentaRemota(LogCuentaRemota logCuentaRemota) {
		if (this.cuentasRemotas == null) {
			this.cuentasRemotas = new HashSet<LogCuentaRemota>();
		}

		this.cuentasRemotas.add(logCuentaRemota);
	}
}
