/*
 * One detail line of a LogAuditoria, linking an action, a description, free-text detail and reason
 * strings, and a back-reference to the owning entry. Unlike its neighbours it does not implement
 * Persistible.
 */
package coop.bancocredicoop.banca.domain.auditoria;

public class LogAuditoriaDetalle {

	private Long id;
	private LogAuditoriaAccion accion;
	private LogAuditoriaDescripcion descripcion;
	/**
	 * These field names start with a capital letter while the accessors are getDetalle and
	 * getMotivo, so anything that maps by field name sees Detalle and Motivo.
	 */
	private String Detalle;
	private String Motivo;
	/**
	 * Must be set explicitly, because LogAuditoria.addDetalle only adds to the set and leaves it
	 * unset.
	 */
	private LogAuditoria logAuditoria;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public LogAuditoriaAccion getAccion() {
		return accion;
	}

	public void setAccion(LogAuditoriaAccion accion) {
		this.accion = accion;
	}

	public LogAuditoriaDescripcion getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(LogAuditoriaDescripcion descripcion) {
		this.descripcion = descripcion;
	}

	public String getDetalle() {
		return Detalle;
	}

	public void setDetalle(String detalle) {
		Detalle = detalle;
	}

	public String getMotivo() {
		return Motivo;
	}

	public void setMotivo(String motivo) {
		Motivo = motivo;
	}

	public LogAuditoria getLogAuditoria() {
		return logAuditoria;
	}

	public void setLogAuditoria(LogAuditoria logAuditoria) {
		this.logAuditoria = logAuditoria;
	}
}
