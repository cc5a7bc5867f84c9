/*
 * Persistible entry holding an id, a businessPK and a description string; LogAuditoriaDetalle
 * refers to it as its descripcion, next to a LogAuditoriaAccion of the same shape.
 */
package coop.bancocredicoop.banca.domain.auditoria;

import coop.bancocredicoop.common.data.Persistible;

public class LogAuditoriaDescripcion implements Persistible {

	private Long id;
	private Long businessPK;
	private String descripcion;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
