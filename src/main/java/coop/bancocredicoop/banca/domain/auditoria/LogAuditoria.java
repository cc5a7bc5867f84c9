/*
 * Persistible audit entry with a date, modifying and authorizing users, a
 * LogAuditoriaFuncionalidad, an adherente id, a session id and a set of LogAuditoriaDetalle lines.
 * addDetalle creates the set on first use, but getDetalles does not, so it returns null until a
 * detail is added or a set is assigned.
 */
package coop.bancocredicoop.banca.domain.auditoria;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LogAuditoria implements Persistible{

	private Long id;
	private Date fecha;
	private String usuarioModificacion;
	private String usuarioAutorizacion;
	private LogAuditoriaFuncionalidad funcionalidad;
	private Long idAdherente;
	private String idSession;
	/**
	 * Each LogAuditoriaDetalle holds a back-reference to its entry that addDetalle does not set;
	 * callers link it through setLogAuditoria themselves.
	 */
	private Set<LogAuditoriaDetalle> detalles;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public String getUsuarioModificacion() {
		return usuarioModificacion;
	}

	public void setUsuarioModificacion(String usuarioModificacion) {
		this.usuarioModificacion = usuarioModificacion;
	}

	public String getUsuarioAutorizacion() {
		return usuarioAutorizacion;
	}

	public void setUsuarioAutorizacion(String usuarioAutorizacion) {
		this.usuarioAutorizacion = usuarioAutorizacion;
	}

	public LogAuditoriaFuncionalidad getFuncionalidad() {
		return funcionalidad;
	}

	public void setFuncionalidad(LogAuditoriaFuncionalidad funcionalidad) {
		this.funcionalidad = funcionalidad;
	}

	public Long getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(Long idAdherente) {
		this.idAdherente = idAdherente;
	}

	public String getIdSession() {
		return idSession;
	}

	public void setIdSession(String idSession) {
		this.idSession = idSession;
	}

	public Set<LogAuditoriaDetalle> getDetalles() {
		return detalles;
	}

	public void setDetalles(Set<LogAuditoriaDetalle> detalles) {
		this.detalles = detalles;
	}

	public void addDetalle(LogAuditoriaDetalle logAuditoriaDetalle) {
		if (this.detalles == null) {
			this.detalles = new HashSet<LogAuditoriaDetalle>();
		}

		// Duplicates are judged by identity, since LogAuditoriaDetalle defines no equals or
		// hashCode.
		this.detalles.add(logAuditoriaDetalle);
	}
}
